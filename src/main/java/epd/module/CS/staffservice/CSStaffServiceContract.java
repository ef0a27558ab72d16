package epd.module.CS.staffservice;

import epd.module.CS.staffservice.bean.RoleBean;

/**
 * The ask-a-question page (CSStaffServiceFr) and its presenter.
 */
public interface CSStaffServiceContract {

    /** A page whose pictures show as they upload (this page and a question's thread). */
    interface PictureView {
        void setImageUrl(String imageUrl, int position);

        void putImageToView(String imagePath, int position);

        void showUploadLoading();

        void stopUploadLoading();
    }

    interface View extends PictureView {
        void initView(android.view.View view);

        void showRoleInfo(RoleBean roleInfo);

        void clearQuestionDescAndPic();

        void showLoading();

        void stopLoading();
    }

    interface Presenter {
        void start();

        void commitQuestion(String questionTypeCode, String title, String detail, String imageUrl, String roleId);

        void uploadImage(String path, int position);
    }
}
