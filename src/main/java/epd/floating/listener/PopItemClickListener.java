package epd.floating.listener;

import android.view.ViewGroup;

import epd.floating.bean.FloatItemBean;

/**
 * Told which menu item was tapped; pw is the menu's window, which the listener removes.
 */
public interface PopItemClickListener {
    void itemClicked(FloatItemBean bean, ViewGroup pw);
}
