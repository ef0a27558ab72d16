/*
 * Declares both sides of the e-mail binding page: the View shows loading, the form segments and
 * the address a code went to, and the Presenter runs the code requests whose answers drive those
 * View calls.
 */
package epd.module.Person.security.mail;

/**
 * The e-mail binding form of the account-safety page.
 */
public interface PersonSafeMailContract {

    interface View {
        void initView(android.view.View view);

        void showLoading();

        void stopLoading();

        void showReceiveMail(String mail, int bindType);

        void showBindSegment();

        void showBindCompletionSegment(String mail);

        void showReBindSegment();

        void hideHandlerArea(String mail);

        void clearEditText();
    }

    interface Presenter {
        void start();

        void acquireValidateCode(String mail, int bindType);

        void sendValidateCode(String oldMail, String newMail, String vCode);

        void validateOldMail(String vCode);
    }
}
