package com.hd.fly.flashlight3.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.JumeiWallModel;
import com.hd.fly.flashlight3.view.DownloadProgressButton;

import java.util.List;

/**
 * Binds ApksBean rows into item_jumei_app. The download button's look and click handling follow
 * the item's downloadState. Taps are forwarded to the adapter's child-click listener.
 */
public class HighQualityAppAdapter extends BaseQuickAdapter {

    public HighQualityAppAdapter(List data) {
        super(data);
        // The one-argument constructor receives no layout, so the row layout is set here after
        // super(data).
        mLayoutResId = R.layout.item_jumei_app;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only ApksBean. Any other item throws ClassCastException here.
        JumeiWallModel.ApksBean apk = (JumeiWallModel.ApksBean) item;
        bindApk(helper, apk);
    }

    /**
     * Handles downloadState 0, 1 and 2. Any other value leaves the recycled button as the previous
     * row set it.
     */
    protected void bindApk(final BaseViewHolder helper, JumeiWallModel.ApksBean apk) {
        int downloadState = apk.getDownloadState();
        float downloadPercent = apk.getDownloadPercent();

        String id = apk.getId();
        String name = apk.getName();
        String dsc = apk.getDsc();
        String icon = apk.getIcon();
        String pkg = apk.getPkg();
        String type = apk.getType();
        String users = apk.getUsers();
        String size = apk.getSize();
        String download = apk.getDownload();
        String url = apk.getUrl();

        // TextUtils.isEmpty is true for both null and "", so either gets the default text.
        if (TextUtils.isEmpty(users)) {
            users = "2350万";
        }
        if (TextUtils.isEmpty(size)) {
            size = "5.2M";
        }
        helper.setText(R.id.tv_name, name);
        helper.setText(R.id.tv_dsc, dsc);
        // For example, "2350万" is shown as "2350万人在用".
        helper.setText(R.id.tv_use_number, users + "人在用");
        helper.setText(R.id.tv_size, size);

        Glide.with(helper.itemView.getContext()).load(icon).into((ImageView) helper.getView(R.id.iv_icon));

        final DownloadProgressButton btnDownload = (DownloadProgressButton) helper.getView(R.id.btn_download);

        // The listener is read once per bind. One set later takes effect only when the row is
        // bound again.
        final OnItemChildClickListener childClickListener = getOnItemChildClickListener();

        switch (downloadState) {
            // not downloaded
            case 0:
                btnDownload.setState(0);
                btnDownload.setBackgroundColor(mContext.getResources().getColor(R.color.progress_btn));
                btnDownload.setProgress(0F);
                btnDownload.setCurrentText("下载");
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClickListener != null) {
                            // The position is read at click time, not bind time, so it stays
                            // correct after items move. It is RecyclerView.NO_POSITION (-1) while
                            // the row is being removed.
                            childClickListener.onItemChildClick(HighQualityAppAdapter.this, v, helper.getAdapterPosition());
                        }
                    }
                });
                break;
            // downloading
            case 1:
                btnDownload.setState(1);
                btnDownload.setBackgroundColor(mContext.getResources().getColor(R.color.progress_btn));
                // downloadPercent is a fraction, so 0.42 shows as 42.
                btnDownload.setProgress(downloadPercent * 100f);
                btnDownload.setProgressText("", downloadPercent * 100f);
                // A recycled button keeps this setting. States 0 and 2 make it clickable again,
                // because setOnClickListener re-enables clicks on the view.
                btnDownload.setClickable(false);
                break;
            // downloaded, ready to install
            case 2:
                // Reuses the plain state 0. Only the text and the green background mark it as
                // ready to install.
                btnDownload.setState(0);
                btnDownload.setCurrentText("安装");
                btnDownload.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClickListener != null) {
                            childClickListener.onItemChildClick(HighQualityAppAdapter.this, v, helper.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }
}
