/*
 * Shows a four-column grid of up to nine local images plus an add tile, and sends each image added
 * through addImage to an ImageUploader. Proxy owns the image list and every change to it, while
 * Adapter turns the list size into tiles using ten view holders made up front. An upload task id
 * joins the view's mPrimaryKey and the image's own key with "|", and progress comes back through
 * updateState, keyed by the image's key alone. setDatas must come first, since add does nothing
 * while the list is null, and setUploader must come before addImage or retry, which otherwise
 * throw.
 */
package com.bratatia.beautyshop.upload.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.annimon.stream.Stream;
import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.image.ImageUtil;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.refs.decoration.SimpleDecoration;
import com.bratatia.beautyshop.upload.ImageUploader;
import com.bratatia.beautyshop.upload.UploadTask;
import com.prilevel.annotation.Holder;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;
import com.prilevel.library.MultiViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 图片上传的控件
 * setUploader后 通过addImage添加的图片会自动上传
 * 也可以通过setDatas设置一组图片 目前最多9张
 */
public class ImageUploadView extends RecyclerView {
    private Proxy mProxy;
    private ImageUploader mUploader;
    /**
     * Pool of the nine image holders: onCreateViewHolder pops from it and onViewDetachedFromWindow
     * pushes holders back, so its size matches the nine-image limit.
     */
    private LinkedList<UploaderImageHolder> mRecycleHolders = new LinkedList<>();
    private AddHolder mAddHolder;
    private Adapter mAdapter;

    /**
     * Prefixes every upload task id and is passed with the preview and add clicks.
     */
    public int mPrimaryKey;

    public ImageUploadView(Context context) {
        this(context, null);
    }

    public ImageUploadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageUploadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Holders are created last because H.createViewHolder receives this view as the parent.
     */
    private void init() {
        this.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        this.setLayoutManager(gridLayoutManager);
        // Gives a 5dp gap between tiles, converted to pixels for the device.
        this.addItemDecoration(new SimpleDecoration(DeviceUtil.dp2px(getContext(), 5), DeviceUtil.dp2px(getContext(), 5)));
        mProxy = new Proxy();
        mAdapter = new Adapter(mProxy);
        this.setAdapter(mAdapter);
        createHolder();
    }

    public int getPrimaryKey() {
        return mPrimaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        mPrimaryKey = primaryKey;
    }

    public void setClickListener(MultiStyleHolder.OnActionListener<ImageModel> clickListener) {
        mAdapter.setOnClickListener(clickListener);
    }

    public void setUploader(ImageUploader imageUploader) {
        mUploader = imageUploader;
    }

    /**
     * 预先创建9个图片holder和1个添加holder
     */
    private void createHolder() {
        // Nine image holders, one per possible image, since each is taken out of the pool while
        // attached.
        for (int i = 0; i < 9; i++) {
            UploaderImageHolder uploadImageHolder = (UploaderImageHolder) H.createViewHolder(this, "uploadImage_pic");
            uploadImageHolder.setActivityOrFragment(null, null);
            mRecycleHolders.add(uploadImageHolder);
        }
        mAddHolder = (AddHolder) H.createViewHolder(this, "uploadImage_add");
        mAddHolder.setActivityOrFragment(null, null);
    }

    /**
     * The list must be non-null and hold at most nine models, otherwise a RuntimeException is
     * thrown.
     */
    public void setDatas(List<ImageModel> imagesPath) {
        mProxy.setData(imagesPath);
    }

    /**
     * 添加一张图片
     */
    public void addImage(String imagePath) {
        mProxy.add(imagePath);
    }

    /**
     * Receives the paths still kept after a preview and drops the models whose path is gone.
     */
    public void setDatasAfterPreView(List<String> imagesPath) {
        mProxy.setDatasAfterPreView(imagesPath);
    }

    /**
     * primaryKey is the image's key without the view prefix; state 0 is uploading, 1 done, 2
     * failed.
     */
    public void updateState(String primaryKey, int state) {
        mProxy.updateState(primaryKey, state);
    }

    /**
     * A new model starts with imageState 0, so it renders as uploading until updateState says
     * otherwise.
     */
    public static class ImageModel implements MultiViewModel {
        private String primaryKey;
        private String imageUrl;
        private String imagePath;
        private int imageState;

        ImageModel(String imagePath, String primaryKey) {
            this.imagePath = imagePath;
            this.primaryKey = primaryKey;
        }

        /**
         * Copy used by the holder as a snapshot of what it last rendered.
         */
        ImageModel(ImageModel imageModel) {
            this.primaryKey = imageModel.getPrimaryKey();
            this.imageUrl = imageModel.getImageUrl();
            this.imagePath = imageModel.getImagePath();
            this.imageState = imageModel.getImageState();
        }


        public String getPrimaryKey() {
            return primaryKey;
        }

        public String getImageUrl() {
            return imageUrl;
        }


        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }


        String getImagePath() {
            return imagePath;
        }


        public int getImageState() {
            return imageState;
        }

        public void setImageState(int imageState) {
            this.imageState = imageState;
        }


        @Override
        public int getViewTypeId() {
            return 0;
        }

        @Override
        public String getViewTypeName() {
            return null;
        }
    }

    private class Proxy {
        private List<ImageModel> mData;

        /**
         * mData is read back from the adapter so that Proxy edits the list the adapter reads
         * through getDataSource.
         */
        public void setData(List<ImageModel> data) {
            if (data == null || data.size() > 9) {
                throw new RuntimeException("上传图片的孩子的数量不能超过9个");
            }
            mAdapter.setDataSource(data);
            mData = mAdapter.getDataSource();
        }

        void setDatasAfterPreView(List<String> imagesPath) {
            if (imagesPath == null || imagesPath.size() == 0) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                return;
            }
            // Only the counts are compared: three models and three different paths leave the list
            // untouched.
            if (mData.size() == imagesPath.size()) {
                return;
            }
            // Example: models with paths a, b and c and kept paths [a, c] remove b;
            // Iterator.remove avoids a ConcurrentModificationException.
            Iterator<ImageModel> iterator = mData.iterator();
            while (iterator.hasNext()) {
                ImageModel imageModel = iterator.next();
                String oldPath = imageModel.imagePath;
                long count = Stream.of(imagesPath).filter(value -> value.equals(oldPath)).count();
                if (count <= 0) {
                    iterator.remove();
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Returns null rather than an empty list, and the image click checks for both.
         */
        ArrayList<String> getImagesPaths() {
            if (mData == null || mData.isEmpty()) {
                return null;
            }
            ArrayList<String> images = new ArrayList<>();
            Stream.of(mData).forEach(imageModel -> images.add(imageModel.getImagePath()));
            return images;
        }

        /**
         * Only the first model with a matching key is removed.
         */
        public void remove(String primaryKey) {
            if (mData != null) {
                Stream.of(mData).filter(imageModel -> imageModel.getPrimaryKey().equals(primaryKey)).findFirst()
                        .executeIfPresent(imageModel -> mData.remove(imageModel));
                mAdapter.notifyDataSetChanged();
            }
        }

        public void add(String imagePath) {
            // A null list, a full list of nine or a path already present makes the call do
            // nothing, with no error.
            if (mData != null && mData.size() < 9 && !containsKey(imagePath)) {
                // A UUID without dashes, upper-cased: 32 hex characters.
                String primaryKey = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                ImageModel imageModel = new ImageModel(imagePath, primaryKey);
                mData.add(imageModel);
                mAdapter.notifyDataSetChanged();
                // The new tile is already shown in state 0 when the task is sent.
                uploadImage(imageModel);
            }
        }

        /**
         * Only the first model with a matching key is uploaded again.
         */
        void retry(String primaryKey) {
            Stream.of(mData).filter(imageModel -> imageModel.primaryKey.equals(primaryKey)).findFirst()
                    .executeIfPresent(imageModel -> uploadImage(imageModel));
        }

        /**
         * Throws when no uploader is set; an inactive uploader sends nothing and the tile stays in
         * state 0.
         */
        private void uploadImage(ImageModel imageModel) {
            if (mUploader == null) {
                throw new RuntimeException("you must setImageUploader before this action");
            }
            if (mUploader.isActive()) {
                // Example: mPrimaryKey 7 and key ABC give the task id "7|ABC".
                UploadTask task = new UploadTask(mPrimaryKey + "|" + imageModel.primaryKey
                        , imageModel.getImagePath());
                mUploader.upload(task);
            }
        }

        void updateState(String primaryKey, int state) {
            if (mData != null) {
                // Every model with the key gets the state, then the whole grid is redrawn.
                Stream.of(mData).filter(imageModel -> imageModel.getPrimaryKey().equals(primaryKey)).forEach(imageModel -> {
                    imageModel.setImageState(state);
                });
                mAdapter.notifyDataSetChanged();
            }
        }


        /**
         * Matches on the image path, not the key.
         */
        private boolean containsKey(String imagePath) {
            return mData != null && !mData.isEmpty() && Stream.of(mData).filter(imageModel -> imageModel.getImagePath().equals(imagePath)).count() > 0L;
        }

    }


    private class Adapter extends MultiStyleAdapter<ImageModel> {
        static final int HOLDER_IMAGE = 1;
        static final int HOLDER_ADD = 2;
        private Proxy proxy;

        Adapter(Proxy proxy) {
            this.proxy = proxy;
        }

        public Proxy getProxy() {
            return proxy;
        }

        /**
         * All items report the same id, -1.
         */
        @Override
        public long getItemId(int position) {
            return -1;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Image tiles take a holder from the pool; the add tile always reuses the single add
            // holder.
            return viewType == HOLDER_IMAGE ? mRecycleHolders.pop() : mAddHolder;
        }


        /**
         * 0 images give 1 tile (add only), 5 give 6, and 9 give 9 with no add tile.
         */
        @Override
        public int getItemCount() {
            if (getDataSource() == null || getDataSource().size() == 0) {
                return 1;
            } else if (getDataSource().size() < 9) {
                return getDataSource().size() + 1;
            } else {
                return getDataSource().size();
            }
        }

        @NonNull
        @Override
        public ImageModel getItem(int position) {
            // Positions past the list, such as the add tile, get an empty model.
            if (!getDataSource().isEmpty() && position < getDataSource().size()) {
                return super.getItem(position);
            } else {
                return new ImageModel(null, null);
            }
        }

        @Override
        public int getItemViewType(int position) {
            List<ImageModel> dataSource = getDataSource();
            if (dataSource == null || getDataSource().size() == 0) {
                return HOLDER_ADD;
            } else if (getDataSource().size() < 9) {
                if (position < getDataSource().size()) {
                    return HOLDER_IMAGE;
                } else {
                    return HOLDER_ADD;
                }
            } else if (getDataSource().size() == 9) {
                return HOLDER_IMAGE;
            }
            // Reached only when the list holds more than nine models.
            return -1;
        }

        /**
         * Detached image holders return to the pool so a later onCreateViewHolder can pop them;
         * the add holder is never pooled.
         */
        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof UploaderImageHolder) {
                mRecycleHolders.add((UploaderImageHolder) holder);
            }
        }
    }

    /**
     * The name matches the one passed to H.createViewHolder in createHolder.
     */
    @Holder("uploadImage_pic")
    public static class UploaderImageHolder extends ViewHolderWithHelper<ImageModel> {
        /**
         * Snapshot of the last model rendered, used to skip reloading an unchanged image and
         * repeating visibility changes.
         */
        private ImageModel mModel;

        public UploaderImageHolder(View itemView) {
            super(itemView);
            // Kept out of RecyclerView's own recycling, because this view manages these holders
            // itself.
            setIsRecyclable(false);
        }


        @Override
        public void renderView(MultiStyleAdapter adapter, ImageModel uploadImageContent,
                               List<Object> types, MultiStyleHolder.OnActionListener<ImageModel> listener) {
            final Proxy proxy = ((Adapter) adapter).getProxy();
            switchState(uploadImageContent.getImageState());

            // A pooled holder may now show another image, so it is reloaded only when the path
            // differs from the snapshot.
            if (mModel == null || !mModel.getImagePath().equals(uploadImageContent.getImagePath())) {
                Uri uri = Uri.fromFile(new File(uploadImageContent.getImagePath()));
                ImageUtil.setCropSquareImage(getContext(), null, null, (ImageView) mHelper.getView(R.id.image), uri);
            }

            // Retrying shows the uploading state at once and sets state 0 on both the live model
            // and the snapshot, so the next switchState compares against what is shown.
            mHelper.setClick(R.id.state_error, v -> {
                proxy.retry(uploadImageContent.getPrimaryKey());
                switchState(0);
                uploadImageContent.setImageState(0);
                mModel.setImageState(0);
            });

            switchState(uploadImageContent.getImageState());
            mModel = new ImageModel(uploadImageContent);

            // Sends all paths with this image's index for preview, found by path; add keeps paths
            // unique.
            mHelper.setClick(R.id.image, (v) -> {
                ArrayList<String> imagesPaths = proxy.getImagesPaths();
                if (imagesPaths != null && !imagesPaths.isEmpty()) {
                    // The holder's item view is attached directly to this grid, so its parent is
                    // the ImageUploadView.
                    ImageUploadView imageUploadView = (ImageUploadView) this.getContentView().getParent();
                    BlockListFragment.onClickNoAdapter(listener, PartialClick.create("evaluate_preview_photo"), imageUploadView.getPrimaryKey(), imagesPaths, imagesPaths.indexOf(uploadImageContent.getImagePath()));
                } else {
                    Macro.debugMode(() -> ToastEx.show("图片为空!"));
                }
            });
        }

        /**
         * 0 上传中, 1 上传完成, 2 上传失败
         */
        private void switchState(int now) {
            if (mModel != null && now == mModel.getImageState()) {
                return;
            }
            switch (now) {
                case 0:
                    mHelper.setVisible(true, R.id.state_uploading);
                    mHelper.setVisible(false, R.id.state_error);
                    break;
                case 1:
                    mHelper.setVisible(false, R.id.state_uploading);
                    mHelper.setVisible(false, R.id.state_error);
                    break;
                case 2:
                    mHelper.setVisible(false, R.id.state_uploading);
                    mHelper.setVisible(true, R.id.state_error);
                    break;
            }
        }

        @Override
        public void clearView() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_uploader_image;
        }
    }

    @Holder("uploadImage_add")
    public static class AddHolder extends ViewHolderWithHelper<Object> {

        public AddHolder(View itemView) {
            super(itemView);
            // Kept out of RecyclerView's own recycling, because the single instance is handed out
            // again by onCreateViewHolder.
            setIsRecyclable(false);
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, Object imageModel, List<Object> types, MultiStyleHolder.OnActionListener<Object> listener) {
            mHelper.setClick(R.id.upload, v -> {
                ImageUploadView imageUploadView = (ImageUploadView) this.getContentView().getParent();
                // Passes the number of free slots, for example 9 - 4 = 5 when four images are
                // present.
                BlockListFragment.onClickNoAdapter(listener, PartialClick.create("evaluate_add_photo"), imageUploadView.getPrimaryKey(), 9 - adapter.getDataSource().size());
            });
        }

        @Override
        public void clearView() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_upload_action;
        }
    }
}
