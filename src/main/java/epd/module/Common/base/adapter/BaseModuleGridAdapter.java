/*
 * Feeds a BaseAdapter with BaseModuleInfo entries. Each cell shows the entry's name, an icon
 * loaded by Glide from its icon URL or a named placeholder drawable, and a dot whose visibility
 * depends on the PlatformRedDotInfo count for the entry's module id. Cells are recycled through
 * convertView, and their child views are looked up by name on every call.
 */
package epd.module.Common.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.bean.PlatformRedDotInfo;
import epd.module.Common.base.bean.BaseModuleInfo;

import java.util.ArrayList;

/**
 * A module grid: each entry's icon, name and a red dot while the entry has red-dot counts. It
 * shows the list it was given, so refilling that list and notifying refreshes it.
 */
public class BaseModuleGridAdapter extends BaseAdapter {

    private final ArrayList<BaseModuleInfo> moduleInfos;
    private final Context context;

    public BaseModuleGridAdapter(ArrayList<BaseModuleInfo> moduleInfos, Context context) {
        this.moduleInfos = moduleInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are only called for positions below
        // this count.
        return moduleInfos == null ? 0 : moduleInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return moduleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when none is recycled. Every field below is set on each call, so
        // a recycled cell never keeps a stale icon, name or dot.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(EfunResourceUtil.findLayoutIdByName(context, "epd_module_grid_item"), parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(EfunResourceUtil.findViewIdByName(context, "iv_module_icon"));
        TextView name = (TextView) convertView.findViewById(EfunResourceUtil.findViewIdByName(context, "tv_module_name"));
        View redDot = convertView.findViewById(EfunResourceUtil.findViewIdByName(context, "iv_module_red_dot"));

        BaseModuleInfo info = moduleInfos.get(position);
        name.setText(info.getName());
        // The same placeholder covers a missing URL, the time while loading and a load error, so
        // an icon URL that returns 404 falls back to it.
        int placeholder = EfunResourceUtil.findDrawableIdByName(context, "epd_module_icon_default");
        if (TextUtils.isEmpty(info.getIcon())) {
            icon.setImageResource(placeholder);
        } else {
            Glide.with(context).load(info.getIcon()).placeholder(placeholder).error(placeholder).into(icon);
        }
        // The count is read live on each bind, so after counts change notifyDataSetChanged redraws
        // the dots. A count of 0 or less hides the dot.
        redDot.setVisibility(PlatformRedDotInfo.getInstance().getValue(info.getModuleId()) > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
