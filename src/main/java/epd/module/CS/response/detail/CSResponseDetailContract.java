package epd.module.CS.response.detail;

import epd.module.CS.response.detail.bean.CSResponseDetailBean;

/**
 * One question's thread (CSResponseDetailFr) and its presenter.
 */
public interface CSResponseDetailContract {

    interface View {
        void initView(android.view.View view);

        void showLoading();

        void showUploadLoading();

        void stopUploadLoading();

        void stopLoading();

        void setData(CSResponseDetailBean csResponseDetailBean);

        void refreshData();

        void setImageUrl(String resultUrl, int position);

        void putImageToView(String compressPath, int position);

        void clearContentAndPic();
    }

    interface Presenter {
        void start();

        void getQuestionDetail(int questionId);

        void commitQuestion(int questionId, String title, String content, String imageUrl);

        void uploadImage(String path, int position);
    }
}
