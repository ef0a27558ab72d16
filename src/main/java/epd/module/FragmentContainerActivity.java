/*
 * Hosts module pages in one activity: onCreate finds the title bar and the two containers by
 * resource name, then instantiates the fragment class named in the intent with its argument
 * bundle. Later pages go through replaceFr, which swaps the content container, or
 * addFrWithFullScreen, which stacks over the full-screen container; both push onto the back stack
 * after rememberRoot has saved the first page's title bar. A back-stack listener restores that
 * saved bar once the stack empties, and back first closes the nested ImageWatcher picture viewer
 * when it is showing.
 */
package epd.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.module.Common.base.bean.BaseModuleInfo;

import java.util.List;

/**
 * Hosts an epd module page: a title bar (back, title, close) above the content. Started with
 * EXTRA_FRAGMENT (the page's fragment class name) and EXTRA_ARGUMENTS (its arguments Bundle).
 * Pages opened inside it go on the back stack; back pops them, or ends the activity at the
 * first page; close ends it.
 */
public class FragmentContainerActivity extends FragmentActivity {

    /**
     * Intent key for the fully qualified class name of the first page's fragment; start writes it
     * and onCreate reads it.
     */
    public static final String EXTRA_FRAGMENT = "epd_fragment_class";
    public static final String EXTRA_ARGUMENTS = "epd_fragment_arguments";

    private View titleView;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivClose;
    private int contentId;
    private int fullScreenId;
    /**
     * Created on the first getImageWatcher call; onBackPressed checks it so back closes the
     * picture viewer before anything else.
     */
    private ImageWatcher imageWatcher;

    /** The first page's title bar, restored when the back stack empties. */
    private int rootTitleVisibility;
    private CharSequence rootTitle;
    private int rootTitleColor;
    /**
     * Resource id of the colour now on the title bar, kept because the view's background cannot be
     * read back as a resource id; rememberRoot copies it.
     */
    private int titleColor;

    /** Opens this page in a FragmentContainerActivity. */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EfunResourceUtil.findLayoutIdByName(this, "epd_activity_fragment_container"));
        titleView = findViewById(EfunResourceUtil.findViewIdByName(this, "rl_epd_container_title"));
        tvTitle = (TextView) findViewById(EfunResourceUtil.findViewIdByName(this, "tv_epd_container_title"));
        ivBack = (ImageView) findViewById(EfunResourceUtil.findViewIdByName(this, "iv_epd_container_back"));
        ivClose = (ImageView) findViewById(EfunResourceUtil.findViewIdByName(this, "iv_epd_container_close"));
        contentId = EfunResourceUtil.findViewIdByName(this, "fl_epd_container_content");
        fullScreenId = EfunResourceUtil.findViewIdByName(this, "fl_epd_container_full_screen");
        // Starts at the epd_title_bg colour resource, so a root bar saved before any
        // setTitleAndColor call restores that colour.
        titleColor = EfunResourceUtil.findColorIdByName(this, "epd_title_bg");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only when the last pushed page is popped: first page, then replaceFr(A) makes
                // the count 1, back pops A, the count drops to 0 and the saved root bar returns
                // with the back button hidden.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    titleView.setVisibility(rootTitleVisibility);
                    tvTitle.setText(rootTitle);
                    setTitleBarColor(rootTitleColor);
                    ivBack.setVisibility(View.GONE);
                }
            }
        });

        // On recreation the fragment manager restores its own fragments, so adding the first page
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            String className = getIntent().getStringExtra(EXTRA_FRAGMENT);
            // Without a fragment class there is nothing to show, so the activity ends at once.
            if (className == null) {
                finish();
                return;
            }
            Fragment fragment = Fragment.instantiate(this, className, getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            // Added without the back stack, so back from this page finishes the activity rather
            // than leaving an empty container.
            getSupportFragmentManager().beginTransaction().add(contentId, fragment, className).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (imageWatcher != null && imageWatcher.isShowing()) {
            imageWatcher.dismiss();
            return;
        }
        // The default pops the top back-stack entry if there is one, otherwise finishes the
        // activity.
        super.onBackPressed();
    }

    public void hideTitleView() {
        // Not saved by itself: the bar state is captured only when rememberRoot runs on the first
        // push.
        titleView.setVisibility(View.GONE);
    }

    public void setCloseImage(int drawableId) {
        ivClose.setImageResource(drawableId);
    }

    public void setBackImage(int drawableId) {
        ivBack.setImageResource(drawableId);
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    /** Shows the title bar with this title on this colour (a colour resource). */
    public void setTitleAndColor(String title, int colorResId) {
        tvTitle.setText(title);
        setTitleBarColor(colorResId);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Records the id even when it is 0, but only a non-zero id changes the background, so
     * restoring a saved 0 leaves the current colour in place.
     */
    private void setTitleBarColor(int colorResId) {
        titleColor = colorResId;
        if (colorResId != 0) {
            titleView.setBackgroundColor(getResources().getColor(colorResId));
        }
    }

    /** Opens the module's page (its class, with arguments "moduleId" and "Url") in the content. */
    public void replaceFr(BaseModuleInfo info) {
        Bundle args = new Bundle();
        args.putString("moduleId", info.getModuleId());
        args.putString("Url", info.getUrl());
        // The module id serves as both the fragment tag and the back-stack entry name.
        replaceFr(Fragment.instantiate(this, info.getClassName(), args), info.getModuleId());
    }

    /** Opens a page in the content, on the back stack, with the back button shown. */
    public void replaceFr(Fragment fr, String tag) {
        // Runs before the commit, so the count still excludes this page and only the first push
        // saves the root bar.
        rememberRoot();
        getSupportFragmentManager().beginTransaction().replace(contentId, fr, tag).addToBackStack(tag).commit();
        ivBack.setVisibility(View.VISIBLE);
    }

    /** Opens a page over the whole window (title bar included), on the back stack. */
    public void addFrWithFullScreen(Fragment fr, String tag) {
        rememberRoot();
        // Added, not replaced, so the page underneath stays in place and shows again when this
        // entry is popped; the back button is left as it is.
        getSupportFragmentManager().beginTransaction().add(fullScreenId, fr, tag).addToBackStack(tag).commit();
    }

    private void rememberRoot() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            rootTitleVisibility = titleView.getVisibility();
            rootTitle = tvTitle.getText();
            rootTitleColor = titleColor;
        }
    }

    public ImageWatcher getImageWatcher() {
        if (imageWatcher == null) {
            // The viewer draws into the full-screen container, so the pictures cover the title bar
            // as well.
            imageWatcher = new ImageWatcher((ViewGroup) findViewById(fullScreenId));
        }
        return imageWatcher;
    }

    /**
     * Shows pictures full size over the page, starting at the tapped one; swipe to the others,
     * tap or back to close.
     */
    public static class ImageWatcher {
        private final ViewGroup parent;
        private ViewPager pager;

        ImageWatcher(ViewGroup parent) {
            this.parent = parent;
        }

        public void show(ImageView current, List<ImageView> group, final List<String> urls) {
            // Removes any earlier pager first, so at most one viewer is attached.
            dismiss();
            final Context context = parent.getContext();
            pager = new ViewPager(context);
            pager.setBackgroundColor(Color.BLACK);
            // A clickable pager takes touches on its empty areas so they do not reach the page
            // beneath.
            pager.setClickable(true);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return urls.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                    Glide.with(context).load(urls.get(position)).into(image);
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            // Worked cases: a null group or a view not in it gives -1 and starts at 0; index 5
            // with 3 urls is clamped to 2; an empty url list gives min(-1, -1) and then 0.
            int index = group == null ? -1 : group.indexOf(current);
            pager.setCurrentItem(Math.max(0, Math.min(index, urls.size() - 1)));
            parent.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public boolean isShowing() {
            // True exactly between show and dismiss, since dismiss clears the pager.
            return pager != null;
        }

        public void dismiss() {
            if (pager != null) {
                parent.removeView(pager);
                pager = null;
            }
        }
    }
}
