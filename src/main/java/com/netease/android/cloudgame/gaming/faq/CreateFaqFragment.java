/*
 * Collects a feedback report and posts it to /api/v2/feedbacks. The report is a question type
 * picked from a horizontal list, a trimmed description and an optional gallery image path.
 * onCreateView wires the views and builds the adapter, and onImageSelected stores and previews the
 * picked path. submit then reads that image on a pool thread, base64-encodes it and runs the
 * request from the same thread. The host supplies both click listeners, and each is null-checked
 * before use. The adapter's selectedIndex is the state submit reads to choose the type string.
 */
package com.netease.android.cloudgame.gaming.faq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.xy3dminicg.R;

import java.io.File;
import java.util.Collections;

import app.gaming.keymap.ExtFunctionsKt;
import app.imageload.GlideImageLoader;
import app.imageload.ImageLoaderHolder;
import app.imageload.ImageRequest;
import app.network.RuntimeEnv;
import app.service.ServiceLocator;
import app.xlog.NcgLog;
import f.a.a.a.a.faq.FaqItemClickListener;
import f.a.a.a.a.faq.FaqSubmitRequest;
import f.a.a.a.a.faq.FaqUploadErrorCallback;
import f.a.a.a.a.faq.FaqUploadSuccessCallback;
import kotlin.io.FilesKt;

/**
 * The feedback form: a question type, a description and at most one image from the gallery. An
 * empty description is refused with a toast and nothing is sent. The image goes with the feedback
 * as base64 under "images". A successful submit runs the primary (back) action.
 */
public final class CreateFaqFragment extends Fragment {
    /**
     * Request code under which the gallery pick is started from the image view's click handler.
     */
    public static final int REQUEST_SELECT_IMAGE = 10002;

    /**
     * Host-supplied back action, run through performPrimaryClick; while null, the back button does
     * nothing.
     */
    public View.OnClickListener primaryClickListener;
    /**
     * Host-supplied history action; while null, the history button does nothing.
     */
    public View.OnClickListener historyClickListener;
    /**
     * Created in onCreateView; submit reads its fields, so submit can only run after the view
     * exists.
     */
    public QuestionTypeAdapter adapter;
    public EditText descEdit;
    public ImageView imageView;
    /**
     * Path of the latest accepted gallery image; null until one is picked, and each new pick
     * replaces the previous one.
     */
    public String imagePath;

    public final class QuestionTypeViewHolder extends RecyclerView.ViewHolder {
        public QuestionTypeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Single-choice list of question types; selectedIndex starts at 0, so the first type is sent
     * if the user never taps a row.
     */
    public final class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeViewHolder> {
        public final String[] types;
        public int selectedIndex = 0;

        public QuestionTypeAdapter(String[] types) {
            this.types = types;
        }

        @NonNull
        @Override
        public QuestionTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_faq_type_item, parent, false);
            QuestionTypeViewHolder holder = new QuestionTypeViewHolder(view);
            // Each row gets its own click listener holding both this adapter and the holder.
            view.setOnClickListener(new FaqItemClickListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionTypeViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(types[position]);
            // Only the row at selectedIndex is marked selected, so a change of selectedIndex shows
            // only once the affected rows are rebound.
            holder.itemView.setSelected(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return types.length;
        }
    }

    /**
     * Passes getView() as the clicked view, which is null once the fragment's view is destroyed; a
     * null listener makes this a no-op.
     */
    public static void performPrimaryClick(CreateFaqFragment fragment) {
        View.OnClickListener listener = fragment.primaryClickListener;
        if (listener != null) {
            listener.onClick(fragment.getView());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gaming_faq_create, container, false);
        // A clickable root consumes taps so they don't reach views beneath the fragment.
        root.setClickable(true);
        root.findViewById(R.id.gaming_mobile_faq_back).setOnClickListener(v -> performPrimaryClick(this));
        root.findViewById(R.id.gaming_faq_history).setOnClickListener(v -> {
            if (historyClickListener != null) {
                historyClickListener.onClick(v);
            }
        });
        RecyclerView types = root.findViewById(R.id.gaming_faq_types);
        types.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The resource array's order fixes what each index means; index 0 is the default type.
        adapter = new QuestionTypeAdapter(getResources().getStringArray(R.array.gaming_faq_types));
        types.setAdapter(adapter);
        descEdit = root.findViewById(R.id.gaming_faq_desc);
        imageView = root.findViewById(R.id.gaming_faq_image);
        // Opens the picker with preview turned off and a size limit of 5 under
        // IMAGE_LIMIT_SIZE_MB, tagged with REQUEST_SELECT_IMAGE.
        imageView.setOnClickListener(v -> ServiceLocator.getService(IViewImageService.class).selectImage(requireActivity(),
                new Intent().putExtra("GO_TO_PREVIEW", false).putExtra("IMAGE_LIMIT_SIZE_MB", 5), REQUEST_SELECT_IMAGE));
        root.findViewById(R.id.gaming_faq_submit).setOnClickListener(v -> submit());
        return root;
    }

    /**
     * Takes the gallery's answer; FaqActivity hands it over.
     */
    public void onImageSelected(Intent data) {
        ImageInfo info = data.getParcelableExtra("PREVIEW_IMAGE_ITEM");
        // A missing item or empty path returns early, keeping the earlier image and path.
        if (info == null || TextUtils.isEmpty(info.path)) {
            return;
        }
        // The path is stored before loading so submit sends the same file that is previewed.
        imagePath = info.path;
        ((GlideImageLoader) ImageLoaderHolder.defaultLoader).load(requireContext(), imageView, new ImageRequest(imagePath));
    }

    public void submit() {
        // Trimming makes whitespace-only input empty, e.g. "   " becomes "" and is refused.
        String description = descEdit.getText().toString().trim();
        if (description.isEmpty()) {
            ExtFunctionsKt.showErrorToastRes(R.string.gaming_faq_empty_desc);
            return;
        }
        FaqSubmitRequest request = new FaqSubmitRequest(RuntimeEnv.buildUrl("/api/v2/feedbacks"));
        request.params.put("description", description);
        // Sends the type's text, not its index, e.g. index 0 sends the first string of
        // gaming_faq_types.
        request.params.put("type", adapter.types[adapter.selectedIndex]);
        request.successCallback = new FaqUploadSuccessCallback<>(this);
        request.errorCallback = FaqUploadErrorCallback.INSTANCE;
        // Copied to a local so a new pick during the upload can't change what this request sends.
        String path = imagePath;
        // Reading the file happens off the main thread, and the request is run after the image
        // step on the same pool task.
        SimpleHttp.instance.runOnPool(() -> {
            if (path != null) {
                // A failed read is logged and the feedback still goes out, just without "images".
                try {
                    byte[] bytes = FilesKt.readBytes(new File(path));
                    // NO_WRAP keeps the base64 text on one line; the server gets a one-element
                    // list.
                    request.params.put("images", Collections.singletonList(Base64.encodeToString(bytes, Base64.NO_WRAP)));
                } catch (Exception e) {
                    NcgLog.errorWithStack("CreateFaqFragment", e);
                }
            }
            request.run();
        });
    }
}
