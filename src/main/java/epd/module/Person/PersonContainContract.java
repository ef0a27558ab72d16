package epd.module.Person;

import epd.module.Common.base.bean.BaseModuleInfo;

import java.util.ArrayList;

/**
 * The member centre's home page: the member's card and the grid of its modules.
 */
public interface PersonContainContract {

    interface View {
        void initView(android.view.View view);

        void showLoading();

        void stopLoading();

        void afterLoadMember();

        void setBaseModuleInfo(ArrayList<BaseModuleInfo> baseModuleInfos);

        void refreshGridView();

        void refreshMemberIcon(String iconUrl);
    }

    interface Presenter {
        void start();

        void uploadImage(String path);

        void parseBaseModuleInfo();
    }
}
