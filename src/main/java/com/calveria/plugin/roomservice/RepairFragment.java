/*
 * Builds the room repair request screen: the user picks a service type from a list fetched for the
 * current room, a time slot from a picker, whether entry is allowed, a description of up to 300
 * characters and up to three photos, then confirms and submits through
 * BusinessApis.executeService. Photos enter through a permission request, then a picker screen,
 * then an event that scales each image into a file; removals come back from a pager screen as
 * another event. The form state in the fields is saved as a draft in AccountCache on onStop and
 * restored in initData, unless the last submission succeeded.
 */
package com.calveria.plugin.roomservice;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.calveria.common.bean.RepaireDraft;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.TicketServiceBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.ActionSheet;
import com.calveria.common.core.dialog.CommonDialog;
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
import com.calveria.common.widget.pickerview.MinutePeriodPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Fragment registered with the router; initView binds the widgets, then initData fills them, and
 * both event handlers and onStop read and change the same photo list and selection fields.
 */
@SuppressWarnings("All")
@Route(path = "/repair/RepairFragment")
public class RepairFragment extends BaseHeaderFragment implements View.OnClickListener {

    /**
     * Resets the title bar's right action on every start, so the history link stays in place after
     * the fragment returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        getTitleBar().setRightText(com.calveria.lib.language.R.string.history_mark);
        getTitleBar().getRightCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //报修历史纪录
                UIHelper.showRepaireService(activity);
            }
        });
    }

    private RadioButton rbYes;
    private RadioButton rbNo;
    private EditText mEtInfo;
    private TextView mTxtType;
    private TextView mTxtTime;
    private TextView mTvClear;
    private RadioGroup rgAllow;
    private GridView gridView;

    /**
     * Holds the names in the same order as types, so an index chosen in the action sheet also
     * indexes types.
     */
    private List<String> typeNames = new ArrayList<>();
    private MinutePeriodPickerView weekPickerView;
    private List<TicketServiceBean> types;
    /**
     * -9991 is the no-type-selected marker; handlerRepaire, onStop and the draft restore all
     * compare against it, so a real type id must never equal it.
     */
    private int serviceId = -9991;
    /**
     * Filled only by the time picker callback or the draft, and sent unchanged with the
     * submission.
     */
    private String mSelectDateStr;
    private String mSelectPeriodKey;

    /**
     * Caps the photo grid; both the adapter's cell count and the picker's remaining quota derive
     * from it.
     */
    public static final int PHOTO_MAX_COUNT = 3;// 最多选择图片的个数
    public static final String EXTRA_MAX = "EXTRA_MAX";// 最多选择图片的个数
    /**
     * Bundle keys read by the image pager screen: the full URI list, the tapped index and the edit
     * flag.
     */
    private static final String CURRENT_POS = "pagerPosition";
    private static final String IMAGE_URLS = "arrayUri";
    private static final String NEED_EDIT = "needEdit";
    private PhotoUtils photoOperate;
    private ImageSize mSize;
    /**
     * Ordered photos shown in the grid and uploaded on submit; initData may replace this list with
     * the one restored from the draft.
     */
    private ArrayList<PhotoData> mData = new ArrayList<>();
    private BaseAdapter adapter = new BaseAdapter() {
        // Keeps every holder created, so an asynchronous image load can be matched to whichever
        // holder now shows that URI.
        ArrayList<ViewHolder> holderList = new ArrayList<>();

        // Adds one trailing add-photo cell while below the cap, for example 2 photos give 3 cells
        // with the last being the add tile, while 3 photos give exactly 3 photo cells and no add
        // tile.
        @Override
        public int getCount() {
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(com.calveria.common.R.layout.image_add, parent, false);
                holderList.add(holder);
                holder.image = (ImageView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // When the list is full, every position maps to a photo, so no add tile is drawn.
            if (mData.size() == PHOTO_MAX_COUNT) {
                holder.image.setVisibility(View.VISIBLE);
                final Uri uriPath = mData.get(position).getUri();
                holder.uri = uriPath.toString();
                // The load is asynchronous and grid views get recycled, so the callback paints
                // every holder whose current uri equals the loaded one instead of trusting the
                // view it was started for.
                ImageLoader.getInstance().loadImage(uriPath.toString(), mSize, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        for (ViewHolder holder : holderList) {
                            if (holder.uri.equals(imageUri)) {
                                holder.image.setImageBitmap(loadedImage);
                            }
                        }
                    }
                });
            } else {
                // Below the cap the last cell is the add tile; clearing holder.uri stops a late
                // load for the photo this view showed before from painting over the add icon.
                if (position == getCount() - 1) {
                    if (mData.size() == PHOTO_MAX_COUNT) {
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.setImageResource(com.calveria.common.R.drawable.make_image_add);
                        holder.uri = "";
                    }
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    final Uri uriPath = mData.get(position).getUri();
                    holder.uri = uriPath.toString();

                    ImageLoader.getInstance().loadImage(uriPath.toString(), mSize, new SimpleImageLoadingListener() {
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
            // The inflated layout root is the ImageView itself, as the cast in the inflate branch
            // shows, so it is returned as the cell view.
            return holder.image;
        }

        class ViewHolder {
            ImageView image;
            String uri = "";
        }

        // Refreshes the grid and then sets its visibility from the cell count.
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            gridView.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_repair;
    }

    /**
     * Routes the four clickable areas registered in initView to their handlers.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.choose_type) {
            //选择维修服务类型
            handlerChooseType();
        } else if (id == R.id.choose_time) {
            //选择预约时间
            handlerChooseTime();
        } else if (id == R.id.btn_submit) {
            //提交申请
            handlerRepaire();
        } else if (id == R.id.tv_clear) {
            //清空输入内容
            handlerClear();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_repaire);
        rgAllow = (RadioGroup) view.findViewById(R.id.rg);
        rbYes = (RadioButton) view.findViewById(R.id.rb_yes);
        rbNo = (RadioButton) view.findViewById(R.id.rb_no);
        mEtInfo = (EditText) view.findViewById(R.id.et_comment);
        mTxtType = (TextView) view.findViewById(R.id.txt_Type);
        mTxtTime = (TextView) view.findViewById(R.id.txt_time);
        mTvClear = (TextView) view.findViewById(R.id.tv_clear);
        gridView = (GridView) view.findViewById(R.id.gridView);
        view.findViewById(R.id.choose_type).setOnClickListener(this);
        view.findViewById(R.id.choose_time).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        // Limits the description to 300 characters and runs it through the blank and emoji filters
        // in that order; the 300 must match the counter arithmetic below and in initData.
        mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300), new NoBlankFilter(), new EmojiOutFilter()});
        mEtInfo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                super.onTextChanged(sequence, start, before, count);
                // Shows the characters left, for example 120 typed gives 180.
                mTvClear.setText(String.valueOf(300 - sequence.length()));
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The add tile sits at index mData.size() and exists only below the cap; any other
                // index is a photo, opened in the pager with the full list so it can page and
                // report deletions back through ImageInfoFromPagerEvent.
                if (position == mData.size()) {
                    requesStorage();
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    for (PhotoData data : mData) {
                        list.add(data.getUri().toString());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(IMAGE_URLS, list);
                    bundle.putInt(CURRENT_POS, position);
                    bundle.putBoolean(NEED_EDIT, true);
                    RouterUtils.navigate(activity, "/photopick/ImagePagerActivity", bundle);
                }
            }
        });
    }

    /**
     * Asks the picker only for the free slots, for example 1 photo already chosen gives a maximum
     * of 2; the picked images come back through getImageInfoFromPickEvent.
     */
    private void startPhotoPickActivity() {
        int maxCount = PHOTO_MAX_COUNT - mData.size();// 还可以从相机或相册中选择maxCount张照片
        if (maxCount <= 0) {
            UIUtils.showToast(String.format(UIUtils.getString(com.calveria.lib.language.R.string.max_photos), PHOTO_MAX_COUNT));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX, maxCount);
        RouterUtils.navigate(activity, "/photopick/PhotoPickActivity", bundle);
    }

    /**
     * Requests storage permission and opens the picker only once it is granted; a denial shows a
     * toast naming the storage permission.
     */
    private void requesStorage() {
        PermissionHelper.requestPermission(this, new OnSimplePermissionResultListener(activity) {

            @Override
            protected void onPermissionsGranted() {
                startPhotoPickActivity();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermission) {
                super.onPermissionsDenied(deniedPermission);
                UIUtils.showToast("您已经拒绝了" + UIUtils.getString(com.calveria.lib.language.R.string.permissions_storage));
            }
        }, PermissionsUtils.STORAGE);
    }

    @Override
    public void initData(Bundle bundle) {
        // Starts the counter at the full 300 before any draft text is restored.
        mTvClear.setText(String.valueOf(300));
        // Fetches the type list asynchronously; until it returns, handlerChooseType shows an empty
        // list.
        fetchRoomRepairType(AccountCache.getRoomId());
        weekPickerView = new MinutePeriodPickerView(activity);
        weekPickerView.setOnTimeSelectListener(new MinutePeriodPickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String dateStr, String periodKey, String dateTime) {
                mTxtTime.setText(dateTime);
                mSelectDateStr = dateStr;
                mSelectPeriodKey = periodKey;
            }
        });
        photoOperate = new PhotoUtils(activity);
        // The 100dp thumbnail size must be set before the adapter is attached, since getView
        // passes mSize to every load.
        int size = UIUtils.dp2px(100);
        mSize = new ImageSize(size, size);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        RepaireDraft repaireDraft = AccountCache.getRepaireDraft();
        if (null != repaireDraft && !repaireDraft.isEmpty()) {
            // Type, type name, date and period are restored only when the draft holds a real type;
            // text, photos and the entry permission choice are restored in every case.
            if (repaireDraft.getType() != -9991/*默认值*/) {
                serviceId = repaireDraft.getType();
                mTxtType.setText(repaireDraft.getTypeName());
                mSelectDateStr = repaireDraft.getSelectDateStr();
                mSelectPeriodKey = repaireDraft.getSelectPeriodKey();
            }
            mEtInfo.setText(repaireDraft.getInput());
            // Uses the draft's own list from here on, so later picks and removals change that
            // list.
            mData = repaireDraft.getPhotos();
            adapter.notifyDataSetChanged();

            if (!StringUtils.isEmpty(repaireDraft.getInput())) {
                // Resets the counter from the restored text length, for example 50 restored
                // characters give 250.
                mTvClear.setText(String.valueOf(300 - repaireDraft.getInput().length()));
            }

            if (repaireDraft.isAllowed()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
        }
    }

    /**
     * Checks for a chosen type and a non-empty time text before asking for confirmation; the time
     * check reads the label, which only the picker callback fills.
     */
    private void handlerRepaire() {
        if (serviceId == -9991) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.choose_repaire_type));
            return;
        }

        if (StringUtils.isEmpty(mTxtTime.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.choose_repare_time));
            return;
        }

        final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        commonDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.hint_commit));
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();

                // Counts as allowed only when the yes button is checked, so an unchecked group
                // sends false.
                boolean allowed = rgAllow.getCheckedRadioButtonId() == R.id.rb_yes;
                ArrayList<File> list = new ArrayList<>();
                for (PhotoData data : mData) {
                    // Each photo is uploaded as the file at its URI path.
                    list.add(new File(data.getUri().getPath()));
                }
                UIHelper.showWaitingDialog(activity);
                BusinessApis.executeService(activity, AccountCache.getPersonId(), AccountCache.getRoomId(), serviceId, mSelectDateStr, mSelectPeriodKey, allowed,
                        mEtInfo.getText().toString(), list, new ResponesCallBack<ResultBean<String>>() {
                            @Override
                            public void onResposeResult(ResultBean<String> bean) {
                                UIHelper.hideWaitingDialog();
                                if (bean.isSuccess()) {
                                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.commit_success));
                                    // Setting hasCommited before the fragment stops keeps onStop
                                    // from saving the submitted form back as a draft.
                                    activity.finish();
                                    hasCommited = true;
                                    AccountCache.clearRepaireDraft();
                                } else {
                                    UIUtils.showToast(bean.getMessage());
                                }
                            }

                            @Override
                            public void onRequestFailure(int statusCode, String message) {
                                UIHelper.hideWaitingDialog();
                                UIUtils.showToast(message);
                            }
                        });
            }
        });
        commonDialog.show();
    }

    private void handlerChooseType() {
        // Positions in the sheet match indexes in types because typeNames was filled from types in
        // the same order.
        ActionSheet.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.choose_repare_type2), typeNames, new ActionSheet.SelecteItemListener() {
            @Override
            public void onSelecteItemListener(int position, String name) {
                serviceId = types.get(position).getId();
                mTxtType.setText(name);
            }
        });
    }


    private void handlerChooseTime() {
        // Opens the picker at the current date with non-wrapping wheels every time, so an earlier
        // selection is not preselected.
        weekPickerView.setDate(new Date());
        weekPickerView.setCyclic(false);
        weekPickerView.show();
    }

    /**
     * Clears only the description after confirmation; the type, time, photos and permission choice
     * stay, and the text watcher resets the counter.
     */
    private void handlerClear() {
        final CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        commonDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.hint_clean_content));
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                mEtInfo.getText().clear();
            }
        });
        commonDialog.show();
    }

    /**
     * Closes an open time picker instead of leaving the screen; otherwise the base class handles
     * back.
     */
    @Override
    public boolean onBackClick() {
        if (weekPickerView.isShowing()) {
            weekPickerView.dismiss();
            return true;
        }
        return super.onBackClick();
    }


    /**
     * Handled on the main thread because it changes mData and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getImageInfoFromPickEvent(Event.ImageInfoFromPickEvent event) {
        if (event.getImageList() == null || event.getImageList().size() == 0) {
            return;
        }
        try {
            for (ImageInfo info : event.getImageList()) {
                Uri uri = Uri.parse(info.path);
                // Scales each picked image into a file before storing it; a failure shows a toast
                // and stops the loop, but photos added before it stay in the list.
                File file = photoOperate.scal(uri);
                mData.add(new PhotoData(file));
            }
        } catch (Exception e) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.scale_pic_failed));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes every photo whose URI string matches one reported as deleted by the pager, then
     * refreshes the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getImageInfoFromPageEvent(Event.ImageInfoFromPagerEvent event) {
        if (event.getImageList() == null || event.getImageList().size() == 0) {
            return;
        }

        for (String uriPath : event.getImageList()) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getUri().toString().equals(uriPath)) {
                    mData.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set only by a successful submission and read in onStop.
     */
    boolean hasCommited = false;

    @Override
    public void onStop() {
        // A form with no type, no text and no photos clears any stored draft even if a time was
        // chosen; anything else is saved whole, including the shared photo list.
        if (!hasCommited) { //提交成功不缓存草稿
            RepaireDraft draft;
            if (serviceId == -9991 && StringUtils.isEmpty(mEtInfo.getText()) && (mData == null || mData.size() <= 0)) {
                //清除草稿
                AccountCache.clearRepaireDraft();
            } else {
                draft = new RepaireDraft(serviceId, mTxtType.getText().toString(), mEtInfo.getText().toString(), mData, rgAllow.getCheckedRadioButtonId() == R.id.rb_yes, mSelectDateStr, mSelectPeriodKey);
                AccountCache.setRepaireDraft(draft);
            }
        }

        // Called after the draft work, while the widgets still hold the values read above.
        super.onStop();
    }

    /**
     * 根据房间ID获取报修类型
     */
    private void fetchRoomRepairType(String roomId) {
        // Only a successful, non-empty reply fills types and appends names; any other reply leaves
        // both lists as they were, and a failed request shows the server message.
        BusinessApis.getRepairType(activity, roomId, new ResponesCallBack<ResultBean<List<TicketServiceBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<TicketServiceBean>> bean) {
                if (bean.isSuccess() && bean.getData() != null && !bean.getData().isEmpty()) {
                    types = bean.getData();
                    for (TicketServiceBean ticketBean : types) {
                        typeNames.add(ticketBean.getTicketName());
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String message) {
                UIUtils.showToast(message);
            }
        });
    }

}
