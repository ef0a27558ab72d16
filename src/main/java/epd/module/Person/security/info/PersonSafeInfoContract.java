/*
 * Pairs the profile form's view with its presenter: the presenter loads and saves data and pushes
 * every result to the view through these callbacks.
 */
package epd.module.Person.security.info;

import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;

import java.util.List;

/**
 * The profile form of the account-safety page.
 */
public interface PersonSafeInfoContract {

    interface View {
        void initView(android.view.View view);

        void showLoading();

        void stopLoading();

        void setMemberInfo(MemberInfo memberInfo);

        /**
         * May receive null when the list could not be loaded or parsed; the job and game-type
         * setters likewise.
         */
        void setAreaList(AreaBean areaList);

        void setJobList(List<PullDownDataBean.DataBean.ProfessionBean> jobList);

        void setGameTypeList(List<PullDownDataBean.DataBean.GameTypeBean> gameTypeList);

        void showBindPhoneGift(PersonSafePerfectInfoGiftBean giftBean);

        /**
         * Called only after a gift claim reply with code "1000".
         */
        void onGetReward();
    }

    interface Presenter {
        void start();

        void updateMemberInfo(String nickName, String sex, String birth, String areaKey, String jobCode,
                              String favouriteGames, String address);

        void rewardGift(String giftId);
    }
}
