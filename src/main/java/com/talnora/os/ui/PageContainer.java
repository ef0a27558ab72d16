/*
 * Runs the login and account-binding screens as one full-screen activity whose root view hosts
 * fragments swapped in by the add helpers. onCreate hides the system bars and builds the Twitter,
 * Facebook and Google sign-in objects only when their resources or SDK checks allow. Each one is
 * registered with ProxyManager and kept in a field so activity results can be forwarded to it. The
 * first fragment depends on the stored login status. Permission results for codes 30 to 33 start a
 * Mac bind check, store its outcome in ProxyManager and save the bound user name, then may open a
 * dialog, a login or a bind page. Back on the index or welcome page reports code "1101" to the
 * login listener and closes the activity.
 */
package com.talnora.os.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ef.twitter.EfTwitterProxy;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.fragment.BaseFragment;
import com.talnora.os.ui.fragment.ChooseBindMethodFragment;
import com.talnora.os.ui.fragment.EfunLoginFragment;
import com.talnora.os.ui.fragment.EnterPhonePasswordFragment;
import com.talnora.os.ui.fragment.IndexFragment;
import com.talnora.os.ui.fragment.WelcomeFragment;
import com.talnora.os.ui.view.ChildContent;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.os.utils.ThirdSdkUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

/**
 * Every fragment this activity shows goes into the container whose id tabContent.getLayoutId()
 * returns, so the add helpers depend on onCreate having created tabContent first.
 */
public class PageContainer extends FragmentActivity {
    /**
     * Root view set in onCreate and the container target of every fragment transaction below; it
     * is null until onCreate builds it.
     */
    private  ChildContent tabContent;
    /**
     * Each sign-in field stays null when its key or SDK is absent, which is why onActivityResult
     * and onDestroy null-check them.
     */
    private EfunFacebookProxy efunFacebookProxy;
    private GoogleSignIn googleSignIn;
    private EfTwitterProxy efTwitterProxy;

    private String twitterKey;
    private String twitterSecret;
    private  String fbId;
    private int vkAppId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveFullScreen();
        tabContent=new ChildContent(this, 789456);
        tabContent.setContentDescription("tabContent");
        setContentView(tabContent);
        initThirdLogin();
        showIndexFragment();

        // isInMultiWindowMode exists only from API 24, so older devices leave the ProxyManager
        // flag as it was; on newer ones both branches write it, so it matches this launch.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            if (isInMultiWindowMode()){
                ProxyManager.getInstance().setInMultiWindowMode(true);
            }else  {
                ProxyManager.getInstance().setInMultiWindowMode(false);
            }
        }

    }
    
    /**
     * Reads the stored status and login type from the Efun.db store and picks the first page. For
     * example status 2 commits IndexFragment under "index_fragment" on the back stack, while
     * status 1 commits WelcomeFragment without a back-stack entry and passes the stored login type
     * as its "data" argument. initMacBindStatus runs before either fragment is created.
     */
    private void showIndexFragment(){
        String loginTypeKey= EfunDatabase.getSimpleString(this,"Efun.db","login_type_key");
        int loginStatus=EfunDatabase.getSimpleInteger(this,"Efun.db","login_status");
        EfunLoginUtils.getInstance().initMacBindStatus(this);

        // 登录状态为0或2时进入首页，否则进入欢迎页
        if(loginStatus==0){
            addFragment(new IndexFragment(),"index_fragment");
        }else if(loginStatus==2){
            addFragment(new IndexFragment(),"index_fragment");
        }else{
            addFragmentNotAddToBackStack(new WelcomeFragment(),"welcome_fragment",loginTypeKey);
        }
    }
    /**
     * Twitter is set up only when both key and secret are non-empty; Facebook only when its
     * application id is non-empty; Google only when ThirdSdkUtil.hasGoogle reports it. Every
     * object created is both kept in a field and handed to ProxyManager. VK gets no object here;
     * its results go through the VkManager singleton instead.
     */
    private  void initThirdLogin(){
        // 初始化twitter
        twitterKey=EfunResourceUtil.findStringByName(PageContainer.this,"twitter_API_KEY");
        twitterSecret=EfunResourceUtil.findStringByName(PageContainer.this,"twitter_API_SERCET");
        if (!TextUtils.isEmpty(twitterKey)&&!TextUtils.isEmpty(twitterSecret)){
            efTwitterProxy=new EfTwitterProxy();
            // 初始twitter
            efTwitterProxy.initial(getApplicationContext(),twitterKey,twitterSecret);
            ProxyManager.getInstance().setEfTwitterProxy(efTwitterProxy);
        }

        // 初始化Facebook
        fbId = EfunResourceUtil.findStringByName(PageContainer.this,"efunFBApplicationId");
        if(!TextUtils.isEmpty(fbId)){
            efunFacebookProxy=new EfunFacebookProxy(PageContainer.this);
            ProxyManager.getInstance().setEfunFacebookProxy(efunFacebookProxy);
        }
        if (ThirdSdkUtil.hasGoogle(this)){
            // 初始化Google登录
            googleSignIn=new GoogleSignIn(this);
            ProxyManager.getInstance().setGoogleSignIn(googleSignIn);
        }
        vkAppId=EfunHelper.getIntResByName(PageContainer.this, "com_vk_sdk_AppId");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (efTwitterProxy!=null){
            efTwitterProxy.onActivityResult(PageContainer.this,requestCode,resultCode,data);
        }
        if (googleSignIn!=null){
            googleSignIn.handleActivityResult(this,requestCode,resultCode,data);
        }
        if(efunFacebookProxy!=null)
            efunFacebookProxy.onActivityResult(PageContainer.this,requestCode,resultCode,data);
        if(ThirdSdkUtil.hasVk(this)){
            VkManager.getInstance().vkOnActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On denial the bind check never runs. Codes 30 to 32 get an explanatory dialog; for
        // example a denied code 33 returns here silently.
        if (!PermissionUtil.verifyPermissions(grantResults)) {
            if (requestCode==30||requestCode==31){
                showPermissionDenyDialogForMacLogin(permissions,grantResults);
            }else if (requestCode==32){
                showPermissionDenyDialogForMacUpgrade(permissions,grantResults);
            }

            return;
        }

        switch (requestCode){
            case 30:
            case 31:
                // The bind check reports back through onFinish. Its result is stored in
                // ProxyManager before branching, and the user name is saved whether or not the
                // device is bound. A bound device gets the has-bound dialog; an unbound one goes
                // straight to macLogin.
                RequestManager.checkMacHasBound(this, new CheckMAcBindOrNot() {
                    @Override
                    public void onFinish(boolean isBound, String bindUserName) {
                        CheckMacBindCallbackParam checkMacBindCallbackParam=new CheckMacBindCallbackParam(bindUserName,isBound);
                        ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);

                        if (isBound) {
                            showHasBoundDialog(bindUserName);
                        } else {
                            RequestManager.macLogin(PageContainer.this);
                        }

                        EfunLoginUtils.getInstance().saveBindUserName(PageContainer.this, bindUserName);
                    }

                });
                break;

            case 32:
                // Same check as codes 30 and 31, but an unbound device opens
                // ChooseBindMethodFragment with sign 1 instead of logging in.
                RequestManager.checkMacHasBound(this, new CheckMAcBindOrNot() {
                    @Override
                    public void onFinish(boolean isBound, String bindUserName) {
                        CheckMacBindCallbackParam checkMacBindCallbackParam=new CheckMacBindCallbackParam(bindUserName,isBound);
                        ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);

                        if (isBound){
                            showHasBoundDialog(bindUserName);
                        }else {
                            addFragmentWithAnimate(new ChooseBindMethodFragment(),"choose_bind_method_fragment",1);
                        }

                        EfunLoginUtils.getInstance().saveBindUserName(PageContainer.this,bindUserName);
                    }
                }
                );
                break;

            case 33:
                // Only records the bind state and user name; no dialog or page change follows.
                RequestManager.checkMacHasBound(this, new CheckMAcBindOrNot() {
                    @Override
                    public void onFinish(boolean isBound, String bindUserName) {
                        CheckMacBindCallbackParam checkMacBindCallbackParam=new CheckMacBindCallbackParam(bindUserName,isBound);
                        ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);

                        EfunLoginUtils.getInstance().saveBindUserName(PageContainer.this,bindUserName);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * ifShowRequest turns false at the first permission for which no rationale should be shown,
     * and later permissions are then not queried. For example, with [A, B] where A returns true
     * and B false, the result is false. False usually means the system will no longer prompt, so
     * the dialog offers app settings instead of asking again.
     */
    private void showPermissionDenyDialogForMacLogin(final String[] permissions, int[] grantResults){
        boolean ifShowRequest=true;
        for (int i = 0; i < permissions.length; i++) {
            if (ifShowRequest){
                ifShowRequest=ActivityCompat.shouldShowRequestPermissionRationale(PageContainer.this,permissions[i]);
            }

        }

        // Resource names are built from the lowercased SDK language. For example "En" gives
        // "en_permission_title". getSDKLanguage must not return null, because toLowerCase is
        // called on it directly.
        String lang=EfunResConfiguration.getSDKLanguage(this);
        lang=lang.toLowerCase();
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(EfunResourceUtil.findStringIdByName(this,lang+"_permission_title"));
        builder.setMessage(EfunResourceUtil.findStringIdByName(this,lang+"_permission_msg"));
        if (ifShowRequest){
            builder.setPositiveButton(EfunResourceUtil.findStringIdByName(this,lang+"_permission_again"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Re-requests with code 30, so a grant re-enters the 30/31 branch, and a
                    // further denial brings this dialog back.
                    PermissionUtil.requestPermissions_STORAGE(PageContainer.this,30);
                }
            });
        }else {
            builder.setPositiveButton(EfunResourceUtil.findStringIdByName(this,lang+"_permission_setting"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opens this app's page in system settings. It uses startActivity rather than
                    // a request for a result, so coming back from settings does not re-run the
                    // bind check from this class.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
        // Dismissing leaves the user on the current page with no bind check or login started.
        builder.setNegativeButton(EfunResourceUtil.findStringIdByName(this,lang+"_permission_other"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Upgrade variant of the dialog above: same rationale loop and settings button, but with an
     * upgrade-specific message, a give-up label, and retry code 32.
     */
    private void showPermissionDenyDialogForMacUpgrade(final String[] permissions, int[] grantResults){
        boolean ifShowRequest=true;
        for (int i = 0; i < permissions.length; i++) {
            if(ifShowRequest){
                ifShowRequest=ActivityCompat.shouldShowRequestPermissionRationale(PageContainer.this,permissions[i]);
            }

        }

        String lang=EfunResConfiguration.getSDKLanguage(this);
        lang=lang.toLowerCase();
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(EfunResourceUtil.findStringIdByName(this,lang+"_permission_title"));
        builder.setMessage(EfunResourceUtil.findStringIdByName(this,lang+"_upgrade_permission_msg"));
        if (ifShowRequest){
            builder.setPositiveButton(EfunResourceUtil.findStringIdByName(this,lang+"_permission_again"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Code 32 routes a later grant into the branch that opens the bind-method page
                    // for an unbound device.
                    PermissionUtil.requestPermissions_STORAGE(PageContainer.this,32);
                }
            });
        }else {
            builder.setPositiveButton(EfunResourceUtil.findStringIdByName(this,lang+"_permission_setting"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
        builder.setNegativeButton(EfunResourceUtil.findStringIdByName(this,lang+"_permission_give_up"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * String.format puts bindUserName into the "dialog_has_bound" text, so that text needs a
     * placeholder for the name to appear. There is only a positive button; leaving without it
     * relies on the builder's default cancelable behaviour.
     */
    private void showHasBoundDialog(final String bindUserName){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(String.format(EfunHelper.getString(this,"dialog_has_bound"),bindUserName));
        builder.setPositiveButton(EfunHelper.getString(this,"btn_login_immediately"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 形如"数字-数字"的账号按手机号登录
                if (bindUserName.matches("^\\d+-\\d+$")){
                    addFragmentWithAnimate(new EnterPhonePasswordFragment(),"enter_phone_password_fragment",bindUserName);
                }else {
                    addFragmentWithAnimate(new EfunLoginFragment(), "efun_login_fragment", 4,bindUserName);
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleSignIn!=null){
            googleSignIn.handleActivityDestroy(this);
        }
        if (BaseFragment.dialog != null) {
            BaseFragment.dialog.dismiss();
        }
    }

    /**
     * Removes the title and sets the fullscreen window flag. The listener reapplies the immersive
     * flags whenever system UI visibility changes, for example when bars reappear. The KitKat
     * check guards SYSTEM_UI_FLAG_IMMERSIVE_STICKY, which needs API 19.
     */
    private void setImmersiveFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int uiOptions =SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_FULLSCREEN
                            | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }

            }
        });

    }
    /**
     * Replaces the current page with slide animations and records a back-stack entry named by tag,
     * so popBackStack returns to the previous page. commitAllowingStateLoss lets calls that arrive
     * after the activity's state has been saved, such as async bind-check callbacks, commit
     * without throwing. The cost is that such a change may be lost if state is restored.
     */
    public void addFragmentWithAnimate(final Fragment fragment, String tag){
        FragmentManager fragmentManager=getSupportFragmentManager();
        if (fragmentManager!=null){
            FragmentTransaction transaction= fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_enter_go"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_exit_go"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_enter_back"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_exit_back"));
            transaction.addToBackStack(tag);
            transaction.replace(tabContent.getLayoutId(),fragment,tag);
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Same replace and back-stack entry as above, but without animations or a null check on the
     * fragment manager.
     */
    public void addFragment(Fragment fragment, String tag){
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction= fragmentManager.beginTransaction();
        transaction.addToBackStack(tag);
        transaction.replace(tabContent.getLayoutId(),fragment,tag);
        transaction.commitAllowingStateLoss();
    }
    /**
     * With no back-stack entry, back cannot return to whatever this fragment replaced. The new
     * Bundle replaces any arguments the fragment already had.
     */
    public void addFragmentNotAddToBackStack(Fragment fragment, String tag,String data){
        FragmentManager fragmentManager=getSupportFragmentManager();
        if (fragmentManager!=null){
            Bundle bundle=new Bundle();
            bundle.putString("data",data);
            fragment.setArguments(bundle);
            FragmentTransaction transaction= fragmentManager.beginTransaction();
            transaction.replace(tabContent.getLayoutId(),fragment,tag);
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * The target fragment is added on top while the current one is only hidden, so the current one
     * keeps its view and state and reappears when the unnamed back-stack entry pops. The target
     * fragment code is fixed at 100; the caller's requestCode travels separately as the "sign"
     * argument. The 0 pop-enter animation means the returning fragment appears without animation.
     */
    public void addFragmentForResult(Fragment currentFragment,Fragment targetFragment,String tag,int requestCode){
        targetFragment.setTargetFragment(currentFragment, 100);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle=new Bundle();
        bundle.putInt("sign",requestCode);
        targetFragment.setArguments(bundle);
        if (fragmentManager!=null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_in"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_no"),
                    0,
                    EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_out"));
            transaction.hide(currentFragment);
            transaction.addToBackStack(null);
            transaction.add(tabContent.getLayoutId(), targetFragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Like the two-argument animated version, but the string is passed to the new fragment as its
     * "data" argument.
     */
    public void addFragmentWithAnimate(final Fragment fragment, String tag,String data){
        FragmentManager fragmentManager=getSupportFragmentManager();
        if (fragmentManager!=null){
            Bundle bundle=new Bundle();
            bundle.putString("data",data);
            fragment.setArguments(bundle);
            FragmentTransaction transaction= fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_enter_go"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_exit_go"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_enter_back"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_exit_back"));
            transaction.addToBackStack(tag);
            transaction.replace(tabContent.getLayoutId(),fragment,tag);
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Like the two-argument animated version, but the int is passed as the "sign" argument. For
     * example the bind-method page receives sign 1 from the code 32 path.
     */
    public void addFragmentWithAnimate(final Fragment fragment, String tag,int sign){
        FragmentManager fragmentManager=getSupportFragmentManager();
        if (fragmentManager!=null){
            Bundle bundle=new Bundle();
            bundle.putInt("sign",sign);
            fragment.setArguments(bundle);
            FragmentTransaction transaction= fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_enter_go"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_exit_go"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_enter_back"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_exit_back"));
            transaction.addToBackStack(tag);
            transaction.replace(tabContent.getLayoutId(),fragment,tag);
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Carries both "sign" and "data". showHasBoundDialog uses it to open EfunLoginFragment with
     * sign 4 and the bound user name.
     */
    public void addFragmentWithAnimate(final Fragment fragment, String tag,int sign,String data){
        FragmentManager fragmentManager=getSupportFragmentManager();
        if (fragmentManager!=null){
            Bundle bundle=new Bundle();
            bundle.putInt("sign",sign);
            bundle.putString("data",data);
            fragment.setArguments(bundle);
            FragmentTransaction transaction= fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_enter_go"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_exit_go"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_enter_back"),
                    EfunResourceUtil.findAnimIdByName(PageContainer.this,"fragment_exit_back"));
            transaction.addToBackStack(tag);
            transaction.replace(tabContent.getLayoutId(),fragment,tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment indexFragment = getSupportFragmentManager().findFragmentByTag("index_fragment");
        Fragment welcomeFragment = getSupportFragmentManager().findFragmentByTag("welcome_fragment");
        if ((indexFragment != null && indexFragment.isVisible()) ||
                (welcomeFragment != null && welcomeFragment.isVisible())) {
            LoginParameters loginParameters=new LoginParameters();
            loginParameters.setCode("1101");
            OnEfunLoginListener efunLoginListener = ProxyManager.getInstance().getEfunLoginListener();
            if(efunLoginListener!=null){
                efunLoginListener.onFinishLoginProcess(loginParameters);
            }

            PageContainer.this.finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
