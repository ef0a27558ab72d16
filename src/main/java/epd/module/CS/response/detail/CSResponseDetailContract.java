/*
 * Pairs the thread page's View with its presenter. The View extends PictureView so the shared
 * static upload in CSStaffServicePresenter can drive it. The presenter loads a thread by question
 * id, posts a follow-up and uploads pictures by slot position.
 */
package epd.module.CS.response.detail;

import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.module.CS.staffservice.CSStaffServiceContract;

/**
 * One question's thread (CSResponseDetailFr) and its presenter.
 */
public interface CSResponseDetailContract {

    interface View extends CSStaffServiceContract.PictureView {
        void initView(android.view.View view);

        void showLoading();

        void stopLoading();

        void setData(CSResponseDetailBean csResponseDetailBean);

        void refreshData();

        void clearContentAndPic();
    }

    interface Presenter {
        void start();

        void getQuestionDetail(int questionId);

        void commitQuestion(int questionId, String title, String content, String imageUrl);

        void uploadImage(String path, int position);
    }
}
