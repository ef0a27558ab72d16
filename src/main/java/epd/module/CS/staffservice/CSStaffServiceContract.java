package epd.module.CS.staffservice;

import epd.module.CS.staffservice.bean.RoleBean;

/**
 * The ask-a-question page (CSStaffServiceFr) and its presenter.
 */
public interface CSStaffServiceContract {

    interface View {
        void initView(android.view.View view);

        void showRoleInfo(RoleBean roleInfo);

        void clearQuestionDescAndPic();

        void setImageUrl(String imageUrl, int position);

        void putImageToView(String imagePath, int position);

        void showLoading();

        void showUploadLoading();

        void stopUploadLoading();

        void stopLoading();
    }

    interface Presenter {
        void start();

        void commitQuestion(String questionTypeCode, String title, String detail, String imageUrl, String roleId);

        void uploadImage(String path, int position);
    }
}
