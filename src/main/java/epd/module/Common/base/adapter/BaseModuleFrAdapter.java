package epd.module.Common.base.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import epd.module.Common.base.bean.BaseModuleInfo;

import java.util.ArrayList;

/**
 * The pages of a module's tabs: one fragment per BaseModuleInfo (made from its class name, with
 * arguments "moduleId" and "Url"), titled with its name.
 */
public class BaseModuleFrAdapter extends FragmentPagerAdapter {

    private final ArrayList<BaseModuleInfo> moduleInfos;

    public BaseModuleFrAdapter(FragmentManager fm, ArrayList<BaseModuleInfo> moduleInfos) {
        super(fm);
        this.moduleInfos = moduleInfos;
    }

    @Override
    public Fragment getItem(int position) {
        BaseModuleInfo info = moduleInfos.get(position);
        try {
            Fragment fragment = (Fragment) Class.forName(info.getClassName()).newInstance();
            Bundle args = new Bundle();
            args.putString("moduleId", info.getModuleId());
            args.putString("Url", info.getUrl());
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("cannot make page " + info.getClassName(), e);
        }
    }

    @Override
    public int getCount() {
        return moduleInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return moduleInfos.get(position).getName();
    }

    /** The position of the page shown by that fragment class, -1 if none. */
    public int getFragmentPosition(String className) {
        for (int i = 0; i < moduleInfos.size(); i++) {
            if (moduleInfos.get(i).getClassName().equals(className)) {
                return i;
            }
        }
        return -1;
    }
}
