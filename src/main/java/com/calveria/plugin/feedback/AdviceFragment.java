/*
 * Collects user feedback: free text of at most 300 characters, a category from a radio group, and
 * up to PHOTO_MAX_COUNT photos, then uploads them with the account's org, person and room ids.
 * Photos are added through a routed picker once storage permission is granted; picked paths arrive
 * in an ImageInfoFromPickEvent, are scaled to files by PhotoUtils and appended to mData. The grid
 * adapter renders mData plus a trailing add tile, tapping a photo opens a routed pager, and an
 * ImageInfoFromPagerEvent removes entries from mData. A successful submit closes the host
 * activity.
 */
package com.calveria.plugin.feedback;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ImageInfo;
import com.calveria.common.bean.PhotoData;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.router.RouterUtils;
import com.calveria.common.permission.OnSimplePermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.PhotoUtils;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/feedback/main")
public class AdviceFragment extends BaseHeaderFragment implements View.OnClickListener {
    private GridView gridView;
    private EditText mEtComment;
    private TextView mTvClear;
    private Button mBtnSubmit;
    /**
     * Selected photos in display order; each photo's grid position equals its index here, and the
     * add tile sits at index size().
     */
    private ArrayList<PhotoData> mData = new ArrayList<PhotoData>();
    private Uri fileUri;
    private RadioGroup rgb;
    /**
     * Both the grid and the picker use this cap: the grid drops the add tile at this count and the
     * picker is asked only for the remaining slots.
     */
    public static final int PHOTO_MAX_COUNT = 3;
    private ImageSize mSize;
    PhotoUtils photoOperate;
    int imageWidthPx;
    /**
     * Bundle keys for the routed picker and pager pages.
     */
    private static final String IMAGE_URLS = "arrayUri";
    private static final String CURRENT_POS = "pagerPosition";
    private static final String NEED_EDIT = "needEdit";
    private static final String EXTRA_MAX = "EXTRA_MAX";

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // At the cap only the photos are shown; otherwise one extra cell follows them for
            // adding. With 2 photos there are 3 cells and cell 2 is the add tile; with none there
            // is only the tile.
            if (mData.size() == PHOTO_MAX_COUNT) {
                return PHOTO_MAX_COUNT;
            }
            return mData.size() + 1;
        }

        @Override
        public PhotoData getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                holder.image = (ImageView) activity.getLayoutInflater().inflate(com.calveria.common.R.layout.image_add, parent, false);
                // Every holder ever created is kept so a load callback, which may finish after its
                // view was recycled, can find whichever cells now show its uri.
                holderList.add(holder);
                holder.image.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // When full, every position maps to a photo.
            if (mData.size() == PHOTO_MAX_COUNT) {
                holder.image.setVisibility(View.VISIBLE);
                final Uri uri = mData.get(position).getUri();
                holder.uri = uri.toString();
                ImageLoader.getInstance().loadImage(uri.toString(), mSize, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        for (ViewHolder holder : holderList) {
                            // Matching by uri instead of using the holder from getView puts the
                            // bitmap only into cells still showing this image; a recycled cell now
                            // showing another uri is skipped.
                            if (holder.uri.equals(imageUri)) {
                                holder.image.setImageBitmap(loadedImage);
                            }
                        }
                    }
                });
            } else {
                if (position == getCount() - 1) {
                    if (mData.size() == PHOTO_MAX_COUNT) {
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.setImageResource(com.calveria.common.R.drawable.make_image_add);
                        // An empty uri keeps a late image load from matching the add tile.
                        holder.uri = "";
                    }
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    final Uri uri = mData.get(position).getUri();
                    holder.uri = uri.toString();

                    ImageLoader.getInstance().loadImage(uri.toString(), mSize, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            for (ViewHolder holder : holderList) {
                                if (holder.uri.equals(imageUri)) {
                                    holder.image.setImageBitmap(loadedImage);
                                }
                            }
                        }
                    });
                }
            }
            return holder.image;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            gridView.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
        }

        ArrayList<ViewHolder> holderList = new ArrayList<>();

        class ViewHolder {
            ImageView image;
            String uri = "";
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The title and the history link on the right are set again on each start.
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_advice);
        getTitleBar().setRightText(com.calveria.lib.language.R.string.history_mark);

        getTitleBar().getRightCtv().setOnClickListener(v -> UIHelper.showAdviceHistory(activity));
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        mEtComment = (EditText) view.findViewById(R.id.et_comment);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mTvClear = (TextView) view.findViewById(R.id.tv_clear);
        gridView = (GridView)view.findViewById(R.id.gridView);
        rgb = (RadioGroup) view.findViewById(R.id.rg);

        mBtnSubmit.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
                // The cell at index mData.size() is the add tile; when the grid is full no cell
                // has that index, so every tap opens the pager.
                if (position == mData.size()) {
                    requestCamera();

                } else {
                    // The pager gets all photo uris, starts at the tapped one and is opened in
                    // edit mode.
                    ArrayList<String> imageUrls = new ArrayList<>();
                    for (PhotoData info : mData) {
                        imageUrls.add(info.getUri().toString());
                    }

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(IMAGE_URLS, imageUrls);
                    bundle.putInt(CURRENT_POS, position);
                    bundle.putBoolean(NEED_EDIT, true);
                    RouterUtils.navigate(activity ,   "/photopick/ImagePagerActivity" ,   bundle);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_advice;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initData(Bundle savedInstanceState) {
        // Input is capped at 300 characters and passed through the blank and emoji filters; the
        // counter starts at the full 300.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(300),
                new NoBlankFilter(),
                new EmojiOutFilter(),
        };
        mEtComment.setFilters(filters);
        mTvClear.setText(String.valueOf(300));

        // Shows the characters left, e.g. 120 typed gives 180.
        mEtComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mTvClear.setText(String.valueOf(300 - s.length()));
            }
        });
        // Submit stays enabled only while the text is non-empty.
        mEtComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBtnSubmit.setEnabled(!StringUtils.isEmpty(mEtComment.getText()));
            }
        });
        // Text passed in under "adviceInfo" prefills the box and the counter.
        if (getArguments() != null) {
            String advice = getArguments().getString("adviceInfo");
            if (!StringUtils.isEmpty(advice)) {
                mEtComment.setText(advice);
                mTvClear.setText(String.valueOf(300 - mEtComment.length()));
            }
        }

        photoOperate = new PhotoUtils(activity);
        // Photos are loaded at a 100 dp by 100 dp target size.
        imageWidthPx = UIUtils.dp2px(100);
        mSize = new ImageSize(imageWidthPx , imageWidthPx);

        gridView.setAdapter(adapter);
        // Refreshing right after attaching runs the overridden notifyDataSetChanged, so the grid's
        // visibility is set from the start.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            handlerSubmit();
        } else if (id == R.id.tv_clear) {
            // Clearing the Editable fires the text watchers, so the counter returns to 300 and
            // submit is disabled.
            mEtComment.getText().clear();
        }
    }

    /**
     * Each category button maps to a fixed code; with nothing checked the id is -1 and an empty
     * code is sent.
     */
    private String getAdviceType() {
        int checkedId = rgb.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_soft) {
            return "1113001";
        }
        if (checkedId == R.id.rb_staff) {
            return "1113002";
        }
        if (checkedId == R.id.rb_service) {
            return "1113003";
        }
        return "";
    }

    private void handlerSubmit() {
        // The waiting dialog shown here is hidden in both callbacks before any toast.
        UIHelper.showWaitingDialog(activity);

        // Each photo is sent as the file at its uri's path, which is the scaled file made when it
        // was picked.
        ArrayList<File> imgs = new ArrayList<>();
        for (PhotoData photoData : mData) {
            imgs.add(new File(photoData.getUri().getPath()));
        }
        BusinessApis.advice(activity,
                AccountCache.getOrgId(),
                AccountCache.getPersonId(),
                AccountCache.getRoomId(),
                getAdviceType(),
                mEtComment.getText().toString(),
                imgs, new ResponesCallBack<ResultBean<String>>() {

                    @Override
                    public void onResposeResult(ResultBean<String> result) {
                        UIHelper.hideWaitingDialog();
                        // Only a non-null result with error code 0 counts as success and closes
                        // the screen; otherwise the form stays open.
                        if (result != null && result.getErrorCode() == 0) {
                            UIUtils.showToast(com.calveria.lib.language.R.string.commit_success);
                            activity.finish();
                        } else {
                            UIUtils.showToast(com.calveria.lib.language.R.string.commit_failed);
                        }

                    }

                    @Override
                    public void onRequestFailure(int errorCode, String message) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(message);
                    }
                });
    }

    private void startPhotoPickActivity() {
        // 检查是否超出最大数
        int remain = PHOTO_MAX_COUNT - mData.size();
        if (remain <= 0) {
            UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.max_photos), PHOTO_MAX_COUNT));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX, remain);
        RouterUtils.navigate(activity ,  "/photopick/PhotoPickActivity" ,   bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getImageInfoFromPickEvent(Event.ImageInfoFromPickEvent event) {
        // Delivered on the main thread, where mData and the adapter are touched. Each picked path
        // is scaled into a file before being added; an exception stops the loop, photos added
        // before it stay, and the grid is refreshed either way.
        if (event.getImageList() != null && event.getImageList().size()!=0) {
            try {
            for (ImageInfo info : event.getImageList()) {
                Uri uri = Uri.parse(info.path);
                File file = photoOperate.scal(uri);
                mData.add(new PhotoData(file));
            }}catch (Exception e){
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.scale_pic_failed));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getImageInfoFromPageEvent(Event.ImageInfoFromPagerEvent event) {
        if (event.getImageList() != null && event.getImageList().size()!=0) {
            // Every entry matching each returned uri is removed; stepping i back after a removal
            // re-checks the element that shifted into slot i, so adjacent duplicates go too. E.g.
            // entries [a, a, b] with a returned leave [b]. The grid is refreshed after each uri.
            for (String imageUri : event.getImageList()) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getUri().toString().equals(imageUri))
                    {
                        mData.remove(i);
                        i--;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the picker only after the storage permission group is granted; on denial the base
     * listener handles the denied list first, then a toast names the storage permission.
     */
    private void requestCamera() {
        PermissionHelper
                .requestPermission(
                        this,
                        new OnSimplePermissionResultListener(activity) {
                            @Override
                            protected void onPermissionsGranted() {
                                startPhotoPickActivity();
                            }

                            @Override
                            public void onPermissionsDenied(List<String> deniedList) {
                                super.onPermissionsDenied(deniedList);
                                UIUtils.showToast("您已经拒绝了"
                                        + UIUtils.getString(com.calveria.lib.language.R.string.permissions_storage));
                            }
                        },
                        PermissionsUtils.STORAGE);
    }
}
