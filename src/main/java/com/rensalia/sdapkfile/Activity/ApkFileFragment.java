/*
 * Lists apps in a plain ListView whose rows reuse the app-picker row layout with both check marks
 * hidden. The adapter reads the list passed to the constructor on every call, so rows show
 * whatever that list holds when they are drawn.
 */
package com.rensalia.sdapkfile.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdapkfile.R;
import com.youyi.yyviewsdklibrary.Bean.AppBean;

import java.util.List;

/**
 * One page of the main screen: its apps, each with icon, name and package name.
 */
public class ApkFileFragment extends Fragment {
    private final Context mContext;
    private final List<AppBean> mList;

    public ApkFileFragment(Context context, List<AppBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Check marks are hidden only when a row is first inflated, and a recycled row
                // keeps them hidden. Name, package name and icon are set again on every call,
                // because a recycled row still shows another app.
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_chose_app, null);
                    convertView.findViewById(R.id.id_check).setVisibility(View.GONE);
                    convertView.findViewById(R.id.id_uncheck).setVisibility(View.GONE);
                }
                AppBean appBean = mList.get(position);
                ((TextView) convertView.findViewById(R.id.id_app_name)).setText(appBean.getAppName());
                ((TextView) convertView.findViewById(R.id.id_app_packname)).setText(appBean.getPackageName());
                // Glide.with(fragment) ties the load to the fragment's lifecycle, and loading into
                // a reused ImageView replaces the load started there for the row's previous app.
                Glide.with(ApkFileFragment.this).load(appBean.getAppIcon())
                        .into((ImageView) convertView.findViewById(R.id.id_img));
                return convertView;
            }
        });
        return listView;
    }
}
