/*
 * Hosts an editor that builds a post as an ordered list of display items (cover, text, image,
 * goods, vote, video, choice and an add slot). The items live in ArticleUploadRepository and are
 * shown by an ArticlePostAdapter that takes touch gestures through ItemTouchHelper. A tap on an
 * item records its repository position in mCurrentEditPos and sets mActionMode to add or edit,
 * then opens a picker, an editor screen or a camera permission request. Each result comes back
 * through onActivityResult, the photo listener or the permission bus event, and is applied to the
 * repository at the recorded position as an insert or an update. Both fields must therefore be set
 * before a screen is launched and stay unchanged until its result arrives.
 */
package com.bratatia.beautyshop.page.article.upload.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.alert.SweetAlertDialog;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.helper.FilePathUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.PermissionModel;
import com.bratatia.beautyshop.page.article.upload.Util;
import com.bratatia.beautyshop.page.article.upload.meta.ArticleUploadRepository;
import com.bratatia.beautyshop.page.article.upload.meta.BaseDisplayItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayChoiceItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayCoverItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayGoodsItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayImageItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayTextItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayVideoItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayVoteItem;
import com.bratatia.beautyshop.page.article.upload.meta.MetaDiffCallBack;
import com.bratatia.beautyshop.page.article.upload.other.AddAlert;
import com.bratatia.beautyshop.page.article.upload.other.SimpleItemTouchHelperCallback;
import com.bratatia.beautyshop.page.article.upload.other.WrapContentLinearLayoutManager;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.other.PermissionManagerActivity;
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2;
import com.bratatia.beautyshop.page.util.CropType;
import com.bratatia.beautyshop.page.util.OnPhotoGetListener;
import com.bratatia.beautyshop.page.util.PhotoGetter;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.prilevel.digger.page.VideoSelectActivity;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The route path must match the one built in Open().
 */
@Route(extras = Constrains.NEED_LOGIN, path = "/article/add")
public class ArticlePostActivity extends BaseActivity {

    /**
     * Matched in onActivityResult, where the edited text is read from the result_content extra.
     * REQUEST_VIDEO also has the value 1, but it is only compared against permission events.
     */
    public static final int REQUEST_CODE_EDIT_TEXT = 1;

    /**
     * Staged by actionEditImage before the permission request, because editImage reads them later
     * when the grant event arrives.
     */
    private String mLocalPath;
    private String mRemoteUrl;
    private boolean mCoverItem;

    public static void Open() {
        ARouter.getInstance().build("/article/add").navigation();
    }

    /**
     * Set in init and read by every add and update call.
     */
    private ArticleUploadRepository mRepository;
    /**
     * Repository index of the item being edited, or the index where new content is inserted.
     */
    private int mCurrentEditPos;
    /**
     * Holds ACTION_CONTENT_ADD or ACTION_CONTENT_EDIT and decides whether each returned result is
     * inserted or replaces the item at mCurrentEditPos.
     */
    private String mActionMode;

    /**
     * Only one instance is kept. openPickImage replaces it, crop creates it if it is missing,
     * onActivityResult forwards results to it and onDestroy releases it.
     */
    private PhotoGetter mPhotoGetter;

    /**
     * Routes picker output into the add or edit flow chosen by mActionMode.
     */
    private OnPhotoGetListener mPhotoGetListener = new OnPhotoGetListener() {
        // Remote URLs are ignored; only local paths reach the editor.
        @Override
        public void onUrl(@NotNull String url) {

        }

        // A single uncropped pick goes through the same list path as a multiple pick.
        @Override
        public void onPath(@NotNull String path) {
            picked(path, false);
        }

        // A cropped file is applied directly, as an insert or as a path update.
        @Override
        public void onCrop(@NotNull String path) {
            picked(path, true);
        }

        // Setting mEntered first means a later non-OK result for request code 11 no longer
        // finishes the activity.
        @Override
        public void onPaths(@NotNull List<String> paths) {
            mEntered = true;
            photoPicked(paths);
        }

        @Override
        public void onError(@NotNull String err) {
            // Picker errors are only passed to Macro.debugMode.
            Macro.debugMode(() -> ToastEx.show(err));
        }

        // Camera permission is handled by handlePermission through the event bus, not by these
        // callbacks.
        @Override
        public void onGrantSuccess() {

        }

        @Override
        public void onGrantFail() {

        }
    };

    /**
     * Created in init after the repository. It handles preview submission, caching on back and
     * photo compression.
     */
    private ArticlePostManager mManager;

    /**
     * Setup order matters: the bus is registered before any permission request can be answered,
     * the adapter exists before the repository that wraps it, and the repository is initialised
     * before the manager receives it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // Lets handlePermission receive PermissionModel events on the main thread.
        register_bus();

        RecyclerView recyclerView = (RecyclerView) mHelper.getView(R.id
                .lv);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DynamicItemDecoration2(this));
        ArticlePostAdapter mAdapter = new ArticlePostAdapter();
        final MetaDiffCallBack diffCallBack = new MetaDiffCallBack();
        mAdapter.setDiffCallBack(diffCallBack);
        setClick(mAdapter);
        recyclerView.setAdapter(mAdapter);

        // The callback wraps the adapter so that gestures act directly on the adapter's items.
        final SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The repository is given the adapter, so its model changes drive what the list shows.
        mRepository = new ArticleUploadRepository(mAdapter);
        mRepository.init();

        mManager = new ArticlePostManager(this, mRepository, mHelper);

        final ToolBarEx toolBar = (ToolBarEx) mHelper.getView(R.id.toolBar);
        toolBar.setMenuClickListener(v -> mManager.submitPreview());

        // A non-empty cache restores the saved items and skips the picker. An empty cache opens
        // the picker with mEntered false, so cancelling that first result can close the screen
        // through firstEnter.
        mEntered = !TextUtils.isEmpty(mRepository.getCachedData());
        if (mEntered) {
            mRepository.unSerializeFromLocal();
        } else {
            pickImages();
        }
    }

    /**
     * Starts in add mode at position 1, so the picked images are inserted there. Up to nine images
     * can be chosen.
     */
    private void pickImages() {
        mCurrentEditPos = 1;
        mActionMode = ACTION_CONTENT_ADD;
        this.openPickImage(9);
    }

    private void setClick(ArticlePostAdapter mAdapter) {
        // params[0] is a layout id that the repository maps to a position; params[1], if present,
        // is the action string for that holder.
        mAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<BaseDisplayItem>() {
            @Override
            public void onClick(View view, BaseDisplayItem item, MultiStyleAdapter adapter, Object... params) {
                // Throws ClassCastException if the holder does not pass an Integer first.
                final int layoutId = (int) params[0];
                mCurrentEditPos = mRepository.getModelPosByID(layoutId);
                String action = "";
                // Edit mode is the default. Only the add slot switches it back to add, so new
                // content is inserted at the add slot's position.
                mActionMode = ACTION_CONTENT_EDIT;
                final BaseDisplayItem model = mRepository.getModel(mCurrentEditPos);
                // An id that maps to no model ends the click with no effect.
                if (model == null) {
                    return;
                }
                // With only one parameter the action stays empty, and the type handlers then match
                // none of their cases.
                if (params.length >= 2) {
                    action = (String) params[1];
                }

                // view type ids of the display items
                switch (model.getViewTypeId()) {
                    case H.id.TextHolder_com_bratatia_beautyshop_page_article_upload_holder:
                        handlerTextAction(action);
                        break;
                    case H.id.CoverHolder_com_bratatia_beautyshop_page_article_upload_holder:
                        handlerCoverAction(action);
                        break;
                    case H.id.ImageHolder_com_bratatia_beautyshop_page_article_upload_holder:
                        handlerImageAction(action);
                        break;
                    case H.id.AddHolder_com_bratatia_beautyshop_page_article_upload_holder:
                        mActionMode = ACTION_CONTENT_ADD;
                        handleAddAction();
                        break;
                    case H.id.GoodsHolder_com_bratatia_beautyshop_page_article_upload_holder:
                        handlerGoodsAction(action);
                        break;
                    case H.id.VoteHolder_com_bratatia_beautyshop_page_article_upload_holder:
                        handlerVoteAction(action);
                        break;
                    case H.id.VideoHolder_com_bratatia_beautyshop_page_article_upload_holder:
                        handlerVideoAction(action);
                        break;
                    case H.id.ChoiceHolder_com_bratatia_beautyshop_page_article_upload_holder:
                        handlerChoiceAction(action);
                        break;
                }
            }

            @Override
            public void onLongClick(View v, BaseDisplayItem temp_item, MultiStyleAdapter temp_adapter, Object... params) {

            }
        });

    }

    /**
     * Shows the content type chooser. Each choice starts its own flow, whose result is inserted at
     * mCurrentEditPos because mActionMode is already add.
     */
    private void handleAddAction() {
        new AddAlert().setClickListener(layoutId -> {
            switch (layoutId) {
                case H.id.ImageHolder_com_bratatia_beautyshop_page_article_upload_holder:
                    openPickImage(9);
                    break;
                case H.id.TextHolder_com_bratatia_beautyshop_page_article_upload_holder:
                    openText("");
                    break;
                case H.id.VideoHolder_com_bratatia_beautyshop_page_article_upload_holder:
                    openVideo();
                    break;
                case H.id.GoodsHolder_com_bratatia_beautyshop_page_article_upload_holder:
                    openSearchGoods(true);
                    break;
                case H.id.ChoiceHolder_com_bratatia_beautyshop_page_article_upload_holder:
                    openAddChoice();
                    break;
                case H.id.VoteHolder_com_bratatia_beautyshop_page_article_upload_holder:
                    // A new, empty vote item is passed, so the vote editor starts blank.
                    openEditVote(new DisplayVoteItem());
                    break;
            }
        }).show(this);
    }

    /**
     * The cast holds because the switch in setClick chose this handler by the model's view type
     * id. Deletes take effect at once; edits open a screen whose result updates the same position.
     */
    private void handlerTextAction(String action) {
        DisplayTextItem model = (DisplayTextItem) mRepository.getModel(mCurrentEditPos);
        switch (action) {
            case "text_delete":
                mRepository.removeModel(mCurrentEditPos);
                break;
            case "text_edit":
                openText(model.getText());
                break;
        }
    }

    private void handlerImageAction(String action) {
        DisplayImageItem model = (DisplayImageItem) mRepository.getModel(mCurrentEditPos);
        switch (action) {
            case "image_delete":
                mRepository.removeModel(mCurrentEditPos);
                break;
            // The description is edited with the shared text editor. In edit mode its result is
            // applied through updateText at this position.
            case "image_text":
                openText(model.getDesc());
                break;
            case "image_edit":
                // Both the local path and the remote URL are passed, so editImage can fall back
                // from the file to a download.
                final String currentLocalPath = model.getFilePath();
                final String currentRemoteUrl = model.getRemotePath();
                actionEditImage(currentLocalPath, currentRemoteUrl, false);
                break;
        }
    }

    private void handlerVoteAction(String action) {
        DisplayVoteItem model = (DisplayVoteItem) mRepository.getModel(mCurrentEditPos);
        switch (action) {
            case "vote_delete":
                mRepository.removeModel(mCurrentEditPos);
                break;
            case "vote_edit":
                openEditVote(model);
                break;
        }
    }

    private void handlerGoodsAction(String action) {
        DisplayGoodsItem model = (DisplayGoodsItem) mRepository.getModel(mCurrentEditPos);
        switch (action) {
            case "goods_delete":
                mRepository.removeModel(mCurrentEditPos);
                break;
            case "goods_text":
                openText(model.getDesc());
                break;
            case "goods_edit":
                // Opens goods search in non-add mode; the returned ids replace the item's goods
                // through updateGoodsModel.
                openSearchGoods(false);
                break;
        }
    }

    private void handlerChoiceAction(String action) {
        DisplayChoiceItem model = (DisplayChoiceItem) mRepository.getModel(mCurrentEditPos);
        switch (action) {
            case "choice_delete":
                mRepository.removeModel(mCurrentEditPos);
                break;
            case "choice_edit":
                openEditChoice(model);
                break;
        }
    }

    /**
     * For the cover, a default path means there is nothing to crop, so one new image is picked. In
     * edit mode photoPicked then crops it at 16:9, because coverItem() is true.
     */
    private void handlerCoverAction(String action) {
        final DisplayCoverItem model = (DisplayCoverItem) mRepository.getModel(mCurrentEditPos);
        switch (action) {
            case "image_edit":
                final String currentLocalPath = model.getFilePath();
                final String currentRemoteUrl = model.getRemotePath();
                if (theDefaultCoverPath(currentLocalPath)) {
                    //默认封面,直接重新选择
                    openPickImage(1);
                } else {
                    actionEditImage(currentLocalPath, currentRemoteUrl, true);
                }

                break;
            case "image_text":
                // The cover description is edited as the post title, through a separate entry
                // point of the text editor.
                EditArticleTextActivity.OpenForTitle(this, model.getDesc());
                break;
        }
    }

    /**
     * Editing waits for camera permission granted with REQUEST_EDIT. handlePermission then calls
     * editImage, which uses these staged values.
     */
    private void actionEditImage(String currentLocalPath, String currentRemoteUrl, boolean isCover) {
        mLocalPath = currentLocalPath;
        mRemoteUrl = currentRemoteUrl;
        mCoverItem = isCover;
        checkPermission(REQUEST_EDIT);
    }

    /**
     * Tries the sources in order: a valid local file is cropped at once, a valid remote URL is
     * downloaded first, and otherwise a single new image is picked.
     */
    private void editImage() {
        if (Util.isFileValid(mLocalPath)) {
            openEditImg(mLocalPath, mCoverItem);
        } else if (Util.isUrlValid(mRemoteUrl)) {
            // One dialog stays open for the whole download and is reused to show the failure text
            // with a dismiss button.
            final SweetAlertDialog downloadAlert = new SweetAlertDialog(ArticlePostActivity.this, 5)
                    .setTitleText("正在下载图片,请稍后...");
            Util.downloadImage(mRemoteUrl, new Util.CallBack() {
                @Override
                public void onStart() {
                    downloadAlert.show();
                }


                @Override
                public void onError() {
                    downloadAlert.changeAlertType(1);
                    downloadAlert.setTitleText("下载失败,请重试!");
                    downloadAlert.setConfirmText("知道了");
                    downloadAlert.setConfirmClickListener(Dialog::dismiss);
                }

                @Override
                public void onSuccess() {
                    downloadAlert.dismiss();
                    // Runs after the dialog closes and crops the staged local path, as the cover
                    // or as a plain image depending on mCoverItem.
                    openEditImg(mLocalPath, mCoverItem);
                }
            });
        } else {
            // With no usable source, a single pick in edit mode leads to a crop through
            // photoPicked.
            openPickImage(1);
        }
    }

    /**
     * Video editing only shows a message; deleting and editing the description work like the other
     * item types.
     */
    private void handlerVideoAction(String action) {
        DisplayVideoItem model = (DisplayVideoItem) mRepository.getModel(mCurrentEditPos);
        switch (action) {
            case "video_delete":
                mRepository.removeModel(mCurrentEditPos);
                break;
            case "video_text":
                openText(model.getDesc());
                break;
            case "video_edit":
                openEditVideo();
                break;
        }
    }

    /**
     * Any earlier getter is destroyed first, so only one instance receives results. For example, a
     * count of 9 gives multi-select and a count of 1 gives a single pick. Cropping is never done
     * here; crop() does it afterwards.
     */
    private void openPickImage(int count) {
        final boolean multi = count > 1;
        if (mPhotoGetter != null) {
            mPhotoGetter.onDestroy();
            mPhotoGetter = null;
        }
        mPhotoGetter = new PhotoGetter(this, false, count, false, false, multi, CropType.NONE, mPhotoGetListener);
    }

    /**
     * A crop result is final and is inserted or applied as an update. A plain path is wrapped in a
     * one-element list and goes through photoPicked.
     */
    private void picked(String path, boolean isCrop) {
        if (isCrop) {
            if (ACTION_CONTENT_ADD.equals(mActionMode)) {
                addImageModel(path);
            } else {
                updateImage(path);
            }
        } else {
            final List<String> list = new ArrayList<>();
            list.add(path);
            photoPicked(list);
        }
    }

    /**
     * An empty or null list does nothing. In add mode all paths are compressed and inserted. In
     * edit mode only the first path is cropped, at 16:9 for the cover and free for other items.
     */
    private void photoPicked(List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }

        switch (mActionMode) {
            case ACTION_CONTENT_ADD:
                saveToCachePathAndCompressPhoto(paths);
                break;
            case ACTION_CONTENT_EDIT:
                //编辑
                crop(paths.get(0), coverItem());
                break;
        }
    }

    /**
     * The crop type is passed on every call, so a reused getter created for picking still crops
     * with the right ratio.
     */
    private void crop(String mCurrentPath, boolean isCoverItem) {
        final CropType cropType = isCoverItem ? CropType.WH16_9 : CropType.FREE;
        if (mPhotoGetter == null) {
            mPhotoGetter = new PhotoGetter(this, true, 0, false, false, false, cropType, mPhotoGetListener);
        }
        mPhotoGetter.crop(mCurrentPath, cropType);
    }

    /**
     * Static entry point that forwards a position and an action to
     * BlockListFragment.onClickNoAdapter without an adapter.
     */
    public static void onHolderClick(MultiStyleHolder.OnActionListener listener, int pos, String action) {
        BlockListFragment.onClickNoAdapter(listener, pos, action);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_post;
    }

    /**
     * The firstEnter check runs before anything else. finish() does not return, so the photo
     * getter still receives the result afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (firstEnter(resultCode, requestCode)) {
            finish();
        }

        // Every result is forwarded, whatever its request code, so the getter can pick out its
        // own.
        if (mPhotoGetter != null) {
            mPhotoGetter.onActivityResult(requestCode, resultCode, data);
        }

        // Cancelled or failed results stop here, so no case below sees a null intent from a
        // cancel.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 7:
                //预览返回的设置
                mRepository.setSettingModel(data.getParcelableExtra("tag_preview_setting"));
                break;
            case SearchGoodsListActivity.REQUEST_CODE:
                // In add mode the selected goods ids are inserted as a new item; in edit mode they
                // replace the ids of the item at mCurrentEditPos.
                final ArrayList<String> ids = data.getStringArrayListExtra("data");
                if (ACTION_CONTENT_ADD.equals(mActionMode)) {
                    addGoodsModel(ids);
                } else {
                    updateGoodsModel(ids);
                }
                break;
            case REQUEST_CODE_EDIT_TEXT:
                final String text = data.getStringExtra("result_content");
                if (ACTION_CONTENT_ADD.equals(mActionMode)) {
                    addTextModel(text);
                } else {
                    updateText(text);
                }
                break;
            case 90:
                final DisplayVoteItem vote = data.getParcelableExtra("tag_parcel_vote");
                // A vote without a title is dropped in both modes.
                if (vote == null || TextUtils.isEmpty(vote.getTitle())) break;
                if (ACTION_CONTENT_ADD.equals(mActionMode)) {
                    addVoteModel(vote);
                } else {
                    updateVoteModel(vote);
                }
                break;
            case 4384:
                // The extra holds the video and its cover joined by "##"; for example
                // "a.mp4##a.jpg" splits into a path of a.mp4 and a cover of a.jpg. Only add mode
                // uses it.
                String[] split = data.getStringExtra("VIDEO_PATH").split("##");
                if (ACTION_CONTENT_ADD.equals(mActionMode)) {
                    addVideoModel(split[0], split[1]);
                }
                break;
            case 91:
                final DisplayChoiceItem choice = data.getParcelableExtra("tag_parcel_choice");
                if (ACTION_CONTENT_ADD.equals(mActionMode)) {
                    addChoiceModel(choice);
                } else {
                    updateChoiceModel(choice);
                }
                break;

        }
    }

    private void openSearchGoods(boolean add) {
        SearchGoodsListActivity.open(this, add);
    }

    /**
     * An empty path does nothing, and paths ending in .gif only show a toast; any other path is
     * cropped.
     */
    private void openEditImg(String currentPath, boolean isCover) {
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        if (currentPath.endsWith(".gif")) {
            ToastEx.show("gif图片不支持编辑功能!");
        } else {
            crop(currentPath, isCover);
        }
    }

    private void openText(String text) {
        EditArticleTextActivity.Open(this, text);
    }

    /**
     * Both codes go to PermissionManagerActivity and are matched again in handlePermission.
     */
    private static final int REQUEST_EDIT = 2;
    private static final int REQUEST_VIDEO = 1;


    private void openVideo() {
        checkPermission(REQUEST_VIDEO);
    }

    /**
     * Both flows that use this request CAMERA, so they differ only by request code.
     */
    private void checkPermission(int requestCode) {
        PermissionManagerActivity.Open(Manifest.permission.CAMERA, requestCode);
    }

    /**
     * needHandle filters events by code and permission, so answers to other requests are ignored.
     * A denial only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePermission(PermissionModel permissionModel) {
        if (permissionModel.needHandle(REQUEST_VIDEO, Manifest.permission.CAMERA)) {
            if (permissionModel.granted()) {
                VideoSelectActivity.Open(this);
            } else {
                ToastEx.show("请授予相机权限!");
            }
        } else if (permissionModel.needHandle(REQUEST_EDIT, Manifest.permission.CAMERA)) {
            if (permissionModel.granted()) {
                editImage();
            } else {
                ToastEx.show("请授予相机权限!");
            }
        }
    }


    /**
     * Shows a toast only; the item itself is left unchanged.
     */
    private void openEditVideo() {
        ToastEx.show("视频再次编辑处理! 暂且不做处理,按照重新选择视频~~~");
    }

    interface OnClickListener {
        void onClick();
    }


    private void openEditVote(DisplayVoteItem voteItem) {
        EditArticleVoteActivity.Open(this, voteItem);
    }

    /**
     * A null item opens the choice editor for a new choice.
     */
    private void openAddChoice() {
        EditArticleChoiceActivity.OpenEdit(this, null);
    }

    private void openEditChoice(DisplayChoiceItem choiceItem) {
        EditArticleChoiceActivity.OpenEdit(this, choiceItem);
    }

    /**
     * These helpers all act at mCurrentEditPos: the add helpers insert a new item there and the
     * update helpers replace the item there.
     */
    private void addChoiceModel(DisplayChoiceItem choiceItem) {
        mRepository.insertChoiceModel(mCurrentEditPos, choiceItem);
    }

    private void updateChoiceModel(DisplayChoiceItem choiceItem) {
        mRepository.updateChoiceModel(mCurrentEditPos, choiceItem);
    }


    private void addVoteModel(DisplayVoteItem voteItem) {
        mRepository.insertVoteModel(mCurrentEditPos, voteItem);
    }

    private void updateVoteModel(DisplayVoteItem voteItem) {
        mRepository.updateVoteModel(mCurrentEditPos, voteItem);
    }

    private void addImageModel(String currentPath) {
        mRepository.insertImageModel(mCurrentEditPos, currentPath);
    }

    /**
     * Text is inserted only if FunctorHelper.isValidText accepts it; updateText passes the text on
     * without this check.
     */
    private void addTextModel(String text) {
        if (FunctorHelper.isValidText(text)) {
            mRepository.insertTextModel(mCurrentEditPos, text);
        }
    }

    private void addVideoModel(String path, String coverPath) {
        mRepository.insertVideoModel(mCurrentEditPos, path, coverPath);
    }

    private void addGoodsModel(List<String> ids) {
        mRepository.insertGoodsModel(mCurrentEditPos, ids);
    }

    private void updateImage(String currentPath) {
        mRepository.updateImagePath(mCurrentEditPos, currentPath);
    }

    private void updateText(String text) {
        mRepository.updateText(mCurrentEditPos, text);
    }

    private void updateGoodsModel(List<String> ids) {
        mRepository.updateGoodsModel(mCurrentEditPos, ids);
    }

    /**
     * The manager is given addImageModel as its callback, so each image it returns is inserted at
     * mCurrentEditPos.
     */
    private void saveToCachePathAndCompressPhoto(List<String> paths) {
        mManager.saveToCachePathAndCompressPhoto(paths, this::addImageModel);
    }

    /**
     * False until cached data exists or the picker returns photos.
     */
    private boolean mEntered;

    /**
     * For example, RESULT_CANCELED with request code 11 while mEntered is false returns true, and
     * onActivityResult then finishes the activity.
     */
    private boolean firstEnter(int resultCode, int requestCode) {
        return resultCode != RESULT_OK && requestCode == 11 && !mEntered;
    }


    /**
     * Compared with equals and used as switch labels, so the two values must stay distinct.
     */
    private static final String ACTION_CONTENT_EDIT = "content_edit";
    private static final String ACTION_CONTENT_ADD = "content_add";

    /**
     * Decides the crop ratio of an edit pick from the type of the model at mCurrentEditPos.
     */
    private boolean coverItem() {
        return mRepository.getModel(mCurrentEditPos) instanceof DisplayCoverItem;
    }

    /**
     * Compares the path by string equality with the shared default cover path.
     */
    private boolean theDefaultCoverPath(String currentPath) {
        return TextUtils.equals(currentPath, FilePathUtil.defaultUgcCoverPath());
    }

    /**
     * Unsaved changes go to the manager's saveToCache instead of the default back handling; a
     * clean editor goes back normally.
     */
    @Override
    public void onBackPressed() {
        if (mRepository.isDirty()) {
            mManager.saveToCache();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each field is checked for null because init may not have created it. The parent's onDestroy
     * runs last.
     */
    @Override
    protected void onDestroy() {
        if (mManager != null) {
            mManager.onDestroy();
        }

        if (mRepository != null) {
            mRepository.onDestroy();
        }

        if (mPhotoGetter != null) {
            mPhotoGetter.onDestroy();
        }
        super.onDestroy();
    }
}
