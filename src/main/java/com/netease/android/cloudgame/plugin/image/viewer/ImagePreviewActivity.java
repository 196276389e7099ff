/*
 * Shows one image in a ViewPager. onCreate reads the ImageInfo under "PREVIEW_IMAGE_ITEM" and
 * gives the adapter a one-item list. A long press hands the item at that position to the image
 * plugin's imageService.saveImage. The confirm button's ResultClickListener handles the answer to
 * the caller.
 */
package com.netease.android.cloudgame.plugin.image.viewer;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.image.R;

import java.util.Collections;

import app.image.plugin.ImagePlugin;
import app.image.viewer.NormalImageViewerAdapter;
import app.image.viewer.ResultClickListener;
import app.service.ServiceLocator;
import kotlin.jvm.internal.Ref;

/**
 * Shows the image under "PREVIEW_IMAGE_ITEM" full screen; confirming returns it to the caller and
 * a long press saves it to Pictures.
 */
public final class ImagePreviewActivity extends Activity {
    public ImageInfo previewItem;
    public NormalImageViewerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview);
        previewItem = getIntent().getParcelableExtra("PREVIEW_IMAGE_ITEM");
        // A missing extra yields an empty list rather than a list holding null, so the pager
        // simply shows nothing.
        adapter = new NormalImageViewerAdapter(previewItem == null
                ? Collections.emptyList() : Collections.singletonList(previewItem), 0);
        ViewPager pager = findViewById(R.id.image_preview_pager);
        adapter.listener = new NormalImageViewerAdapter.OnImageActionListener() {
            @Override
            public boolean onImageLongPress(int position) {
                ((ImagePlugin) ServiceLocator.getService("image")).imageService
                        .saveImage(ImagePreviewActivity.this, adapter.getItems().get(position));
                return true;
            }

            @Override
            public void onImageSelected(int position) {
            }
        };
        pager.setAdapter(adapter);
        findViewById(R.id.image_preview_confirm).setOnClickListener(new ResultClickListener(this, new Ref.ObjectRef<>()));
    }
}
