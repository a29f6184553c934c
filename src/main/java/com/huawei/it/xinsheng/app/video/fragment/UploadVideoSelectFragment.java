/*
 * Shows a grid of the device's local videos so the user can pick one to upload or record a new
 * one, and hands the chosen file path back to the host activity. A CursorLoader queries the video
 * media library, and parseVideoData fills videoItems. That list is shared with LoadVideoAdapter,
 * and cell 0 is always a record entry. Tapping cell 0 launches a camera app with a generated
 * output path. Tapping a video whose extension is in mFormats opens the preview screen. Either
 * result returns through onActivityResult, which uses the shared path field and finishes the
 * activity. Supported formats start from formatStr and can be replaced by a server reply handled
 * in onMessageResponse, which then starts the media query.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.UploadVideoPreviewActivity;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.lib.publics.publics.permission.XsPermission;
import com.huawei.it.xinsheng.lib.publics.video.model.BussMessageResponse;
import com.huawei.it.xinsheng.lib.publics.video.model.CommonGetModel;
import com.huawei.it.xinsheng.lib.publics.video.util.HttpRequests;
import com.huawei.it.xinsheng.lib.publics.video.util.ImageManager2;
import com.huawei.it.xinsheng.lib.publics.video.util.VideoConfig;
import com.huawei.it.xinsheng.lib.publics.video.util.VideoParsers;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.ZShowView;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.LogUtil;
import z.td.component.utils.MediaScanner;
import z.td.component.utils.NetUtils;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.SDcardManager;
import z.td.component.utils.UriUtils;

/**
 * 文件名称：UploadVideoSelectFragment.java 
 * 功能描述：上传视频选择界面
 */
public class UploadVideoSelectFragment extends AppBaseFragment implements AdapterView.OnItemClickListener, BussMessageResponse, View.OnClickListener {

	/**
	 * Thumbnail size in pixels passed to displayVideoImage for each video cell.
	 */
	private static final int THUMB_IMAGE_WIDTH = 230;
	private static final int THUMB_IMAGE_HEIGHT = 135;
	private static final int LOADER_ID = 0;
	private static final int CAPTURE_VIDEO_REQ_CODE = 200;
	private static final int PREVIEW_VIDEO_REQ_CODE = 201;
	private static final Long SIZE_LIMIT = VideoConfig.MAX_SIZE_UPLOAD_VIDEO ;
	private static final int DURATION_LIMIT = 600;//录制视频时长限制 单位秒
	private static final int VIDEO_QUALITY = 0;//录制视频质量
	private GridView gvw_loadView;
	private RelativeLayout mainView;
	private LoadVideoAdapter adapter;
	private LinearLayout lly_loading;
	private ImageManager2 imageLoader;
	/**
	 * Created in initContentView and shared by reference with LoadVideoAdapter, so it must not be
	 * replaced by a new list after setAdapter runs.
	 */
	LinkedList<VideoInfo> videoItems = null;
	private String formatStr = "*.mp4,*.wmv,*.avi";
	private String[] mFormats = null;//支持上传的格式
	private CommonGetModel dataModel;// 数据model
	private BroadcastReceiver networkStateReceiver;
	private ViewGroup bottomMenu;
	private Button btn_left;
	private Button btn_Right;
	/**
	 * False after a failed or empty format request, which lets the network receiver retry
	 * getNetData once a network-state broadcast arrives.
	 */
	private boolean isCompleted = true;
	private ZShowView zShowView;
	/** Columns queried from the video media library */
	private String[] mediaColumns = { MediaStore.Video.Media.DATA,   //视频的绝对路径
			MediaStore.Video.Media._ID, //媒体库中的ID，便于实现查询等
			MediaStore.Video.Media.TITLE, //标题
			MediaStore.Video.Media.MIME_TYPE,  //视频的MIME类型
			MediaStore.Video.Media.SIZE,    //视频的大小
			MediaStore.Video.Media.DURATION }; //时长

	/**
	 * Loads the local videos from the media library.
	 */
	LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks ;

	{
		// Built in an instance initializer so the callbacks exist before init() or refresh() hand
		// them to the LoaderManager; both use LOADER_ID, so only one query is ever kept.
		loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
				final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				// No selection or sort order is given, so every external video row comes back in
				// the provider's default order, and filtering happens later in parseVideoData.
				return new CursorLoader(getActivity(), uri, mediaColumns, null, null, null);
			}
			@Override
			public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
				hideLoadingLayout();
				// The list the adapter reads is cleared and refilled here, on the main thread, just
				// before the grid is told to redraw.
				videoItems.clear();
				parseVideoData(cursor);
				if(videoItems.size()<1){
					ToastEngine.$(R.string.video_not_found_select_video);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onLoaderReset(Loader<Cursor> cursorLoader) {
				// Empties the shared list when the loader is reset; the grid is not notified here.
				videoItems.clear();
			}
		};
	}

	/**
	 * One grid cell. The record entry is an instance whose fields are all null except timeLength,
	 * which is "". size holds the SIZE column read as a string.
	 */
	static class VideoInfo{
		String filePath;
		String size;
		String mimeType;
		String title;
		String timeLength = "";
	}

	/**
	 * Holds the same list object as the fragment's videoItems, so filling that list in
	 * onLoadFinished and calling notifyDataSetChanged is enough to refresh the grid.
	 */
	class LoadVideoAdapter extends BaseAdapter{
		private Context context;
		private LinkedList<VideoInfo> videoItems;
		public LoadVideoAdapter(Context context , LinkedList<VideoInfo> videoItems){
			this.context = context;
			this.videoItems = videoItems;
		}
		@Override
		public int getCount() {
			// The null guard covers any layout pass before initContentView has created the list.
			return videoItems == null ? 0 : videoItems.size();
		}
		@Override
		public Object getItem(int position) {
			return videoItems.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is always the record entry because parseVideoData inserts it first, so it
			// gets its own view type.
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			// With two view types, a recycled record cell (its holder has no tv_time or titleText)
			// is never handed to a video position, and the reverse never happens either.
			return 2;
		}

		class ViewHolder{
			ImageView thumbImage;
			TextView titleText;
			TextView tv_time;
			RelativeLayout rly_bottom_info;
			RelativeLayout rly_image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(getItemViewType(position) == 0){
				ViewHolder holder;
				if(convertView == null){
					holder = new ViewHolder();
					convertView = inflate(R.layout.list_video_select);
					holder.rly_image = (RelativeLayout)convertView.findViewById(R.id.rly_image);
					holder.thumbImage = (ImageView)convertView.findViewById(R.id.imgView_thumbImage);
					holder.rly_bottom_info = (RelativeLayout)convertView.findViewById(R.id.rly_bottom_info);
					// Four cells share the screen width minus 25dp of spacing; for example, a
					// width of 1080 at density 3 gives (1080 - 75) / 4 - 0.5 = 250.75, truncated
					// to 250 pixels.
					int imageRlyHeight = (int)((ScreenManager.getWidth(getContext())-ScreenManager.getDensity(getContext())*25)/4.0F -0.5) ;
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageRlyHeight);
					holder.rly_image.setLayoutParams(ll);	
					if(!getDayOrNight())
						convertView.setBackgroundResource(R.color.night_bg_white);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder)convertView.getTag();
				}

				// The record cell shows a fixed icon and hides the duration bar, since its
				// VideoInfo has no file.
				holder.thumbImage.setBackgroundResource(R.drawable.upload_video_icon);
				holder.rly_bottom_info.setVisibility(View.GONE);
			}else {
				ViewHolder holder;
				if(convertView == null){
					holder = new ViewHolder();
					convertView = inflate(R.layout.list_video_select);
					holder.rly_image = (RelativeLayout)convertView.findViewById(R.id.rly_image);
					holder.thumbImage = (ImageView)convertView.findViewById(R.id.imgView_thumbImage);
					holder.rly_bottom_info = (RelativeLayout)convertView.findViewById(R.id.rly_bottom_info);
					holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
					context.getResources().getDisplayMetrics();
					int imageRlyHeight = (int)((ScreenManager.getWidth(getContext())-ScreenManager.getDensity(getContext())*25)/4.0F -0.5) ;
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageRlyHeight);
					holder.rly_image.setLayoutParams(ll);
					holder.titleText = (TextView) convertView.findViewById(R.id.video_title);
					if(!getDayOrNight())
						convertView.setBackgroundResource(R.color.night_bg_white);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder)convertView.getTag();
				}

				// Video cells load a thumbnail from the file path, showing the default image until
				// it is ready.
				imageLoader.displayVideoImage(holder.thumbImage, videoItems.get(position).filePath, THUMB_IMAGE_WIDTH, THUMB_IMAGE_HEIGHT, R.drawable.default_image_icon, 1);
				holder.tv_time.setText(videoItems.get(position).timeLength);
			}
			return convertView;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void performPv() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers this fragment as the listener, so replies to getNetData arrive in
		// onMessageResponse.
		dataModel = new CommonGetModel(getActivity());
		dataModel.addMessageResponse(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setAdapter();
		// splitType fills mFormats and mSuffix from the default formatStr before init() starts the
		// media query.
		splitType();
		init();
		imageLoader = ImageManager2.from(getActivity());
	}

	private void setAdapter() {
		// The adapter receives the same list object that the loader callbacks refill.
		adapter = new LoadVideoAdapter(getActivity() , videoItems);
		gvw_loadView.setAdapter(adapter);		
		adapter.notifyDataSetChanged();
	}

	private void hideLoadingLayout(){
		lly_loading.setVisibility(View.GONE);
	}
	
	private void showLoadingLayout(){
		lly_loading.setVisibility(View.VISIBLE);
	}

	private String mSuffix="";

	private void splitType() {
		mFormats = formatStr.split(",");
		List<String> mSupportFormats = new ArrayList<String>();
		for (int i=0;i< mFormats.length;i++) {
			mFormats[i] = mFormats[i].substring(mFormats[i].lastIndexOf(".")+1);
			if(!TextUtils.isEmpty(mFormats[i]))
				mSupportFormats.add(mFormats[i]);
		}
		if(!mSupportFormats.isEmpty()){
			if(mSupportFormats.contains("mp4")){
				mSuffix = "mp4";
			}else if(mSupportFormats.contains("3gp")){
				mSuffix = "3gp";
			}else{
				mSuffix = "mp4";
			}
		}else{
			mSuffix = "mp4";
		}


	}

	/**
	 * restartLoader drops the current query and runs it again, so a file just added by
	 * MediaScanner can appear in the grid.
	 */
	private void refresh(){
		//重新加载本地视频
		getLoaderManager().restartLoader(LOADER_ID, null, loaderCallbacks);
	}

	private void init() {
		showLoadingLayout();
		// initLoader reuses an existing loader with the same id and redelivers its last cursor
		// instead of querying again.
		getLoaderManager().initLoader(LOADER_ID, null, loaderCallbacks);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		if(position==0){//点击录像按钮
			// createRecordPath returns "" when storage is unusable, after showing its own toast;
			// this branch then adds a second toast.
			path = createRecordPath(mSuffix);//获取视频保存路径
			if (TextUtils.isEmpty(path)) {
				ToastEngine.$(getStringZ(R.string.video_not_available_sdcard));
			} else {
				//调用系统相机录制视频
				callSysVideoCamera(path);
			}
		}else {

			// Video positions index the same list the adapter shows, so the position maps directly
			// to its VideoInfo.
			VideoInfo info = videoItems.get(position);
			path = info.filePath;
			
			// Only files whose extension exactly matches an entry in mFormats are previewed, and
			// the match is case-sensitive, so "a.MP4" does not match "mp4".
			if (isSupportedType(path)) {
				Intent intent = new Intent(getActivity(), UploadVideoPreviewActivity.class);
				VideoInfo videoinfo = getData(parent,position);
				intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_VIDEO_URL", videoinfo.filePath);
				intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_URL", videoinfo.title);
				intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_SIZE", videoinfo.size);
				startActivityForResult(intent, PREVIEW_VIDEO_REQ_CODE);
			} else {
				// For an unsupported file, the toast names the missing network when offline and
				// the wrong file type otherwise.
				if (!NetUtils.isNetworkConnected(getActivity())) {
					ToastEngine.$(R.string.net_no_network);
				} else {
					ToastEngine.$(R.string.video_type_error);
				}
			}
		}

	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	private VideoInfo getData(AdapterView<?> parent,int position){
		// Reassigns the gvw_loadView field from the clicked parent and reads the item through its
		// adapter.
		gvw_loadView = (GridView)parent;
		LoadVideoAdapter adapter = (LoadVideoAdapter) gvw_loadView.getAdapter();
		VideoInfo item = (VideoInfo) adapter.getItem(position);
		return item;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and path keeps its last value.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case CAPTURE_VIDEO_REQ_CODE:
					//把录制的视频保存到媒体库
					if (!TextUtils.isEmpty(path)) {
						// The recording is scanned into the media library and the query restarted,
						// so the new file shows in the grid even if it is then rejected for size.
						MediaScanner.scan(path);
						// 刷新录制视频列表
						refresh();
						// A missing file gives a length of 0, which passes this size check.
						Long size = new File(path).length();
						if(size > VideoConfig.MAX_SIZE_UPLOAD_VIDEO){
							ToastEngine.$(R.string.video_size_limit_error);
						}else {
							//返回录制的小视频路径
							setResult();
						}
					}else{
						ToastEngine.$(getStringZ(R.string.video_record_video_failed));
					}
					break;
				case PREVIEW_VIDEO_REQ_CODE :
					//返回已选中的小视频路径
					if(!TextUtils.isEmpty(path)){
						setResult();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns path under the upload-URL extra with RESULT_OK and closes the host activity, so this
	 * is the single exit carrying a chosen video.
	 */
	private void setResult(){
		Intent intent = new Intent();
		intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_VIDEO_URL", path);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * Shared between onItemClick and onActivityResult; it holds either the recording target or the
	 * selected file while the other activity is open.
	 */
	private String path = "";

	/**
	 * 调用系统相机录制视频
	 * @param path
	 */
	private void callSysVideoCamera(String path) {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Does nothing when no installed app handles video capture, so tapping record then gives
		// no feedback.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			File videoFile = new File(path);
			if (videoFile.exists()) {
				// Any file already at the target path is removed first, since two recordings in
				// the same second get the same name.
				videoFile.delete();
			}
			Uri videoUri = UriUtils.fromFile(videoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, VIDEO_QUALITY);
			// Recording is capped at the upload size limit, a duration of DURATION_LIMIT seconds
			// and quality 0; the request goes through the permission helper with
			// CAPTURE_VIDEO_REQ_CODE, so the result comes back to onActivityResult.
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, SIZE_LIMIT);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, DURATION_LIMIT);
			XsPermission.recordVideo(UploadVideoSelectFragment.this, intent, CAPTURE_VIDEO_REQ_CODE);
		}
	}

	/**
	 * 创建视频录制路径
	 * @param suffix 后缀名
	 * @return
	 */
	private String createRecordPath(String suffix) {
		String path = "";
		if (!SDcardManager.checkSDCardMount()) {
			ToastEngine.$(R.string.im_sdcard_exception);
		} else if (!SDcardManager.checkSDCardAvailableSize()) {
			ToastEngine.$(R.string.mtalk_sdcard_full);
		} else {
			// The record subfolder under VIDEO_DIR is created on first use.
			File fileDir = new File(VideoConfig.VIDEO_DIR + File.separator + "record" + "/");
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			File dstFile = new File(fileDir, getVideoFileName(suffix));
			path = dstFile.getPath();
		}
		return path;
	}

	/**
	 * 根据当前时间生成视频文件名
	 * @param suffix 后缀名
	 * @return
	 */
	private static String getVideoFileName(String suffix) {
		Date date = new Date(System.currentTimeMillis());
		// Names follow the pattern REC_yyyyMMdd_HHmmss plus the suffix, using the device's default
		// locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'REC'_yyyyMMdd_HHmmss");
		String name = dateFormat.format(date) + "." + suffix;
		return name;
	}

	private boolean isSupportedType(String filePath) {
		// With no dot, lastIndexOf gives -1 and the whole path is compared as the extension.
		String fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
		if (mFormats != null) {
			for (String type: mFormats) {
				if (type.equals(fileType)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected View initContentView(Bundle savedInstanceState) {
		mainView = (RelativeLayout) inflate(R.layout.fragment_upload_video_select);

		// 本地媒体
		gvw_loadView = (GridView) mainView.findViewById(R.id.gridView1);
		lly_loading = (LinearLayout)mainView.findViewById(R.id.lly_loading);
		videoItems = new LinkedList<UploadVideoSelectFragment.VideoInfo>();
		bottomMenu = (ViewGroup) mainView.findViewById(R.id.bottom_button_menu);
		btn_left = (Button) mainView.findViewById(R.id.btn_left);
		btn_Right = (Button) mainView.findViewById(R.id.btn_right);
		// The state view is overlaid full-size and centred on the layout; its retry button repeats
		// the format request.
		zShowView = new ZShowView(getActivity()) {
			@Override
			public void onErrorRetry() {
				super.onErrorRetry();
				getNetData();
			}
		};
		RelativeLayout.LayoutParams rlPro = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlPro.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainView.addView(zShowView.getRootView(), rlPro);
		return mainView;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in initViewListener, and nulls it so a second call
		// does nothing.
		if (networkStateReceiver != null) {
			Broadcast.unregisterReceiver(networkStateReceiver);
			networkStateReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initViewListener() {
		gvw_loadView.setOnItemClickListener(this);
		btn_left.setOnClickListener(this);
		btn_Right.setOnClickListener(this);

		// Registered for both network broadcasts, but it only reacts to the NETWORK_STATE action,
		// and only while the last format request has not completed.
		networkStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Broadcast.NETWORK_STATE.action.equals(intent.getAction())) {
					if (!isCompleted) {
						getNetData();
					}
				}
			}
		};
		Broadcast.NETWORK_STATE.registerReceiver(networkStateReceiver);
		Broadcast.NO_NETWORK_STATE.registerReceiver(networkStateReceiver);
	}

	@Override
	protected void initDayOrNight(boolean isDay, boolean isInit) {
	}

	@Override
	public void onMessageResponse(String url, String response, int tag) {
		// A reply arriving after the fragment is detached is dropped, because the views and the
		// activity would no longer be usable.
		if (!isAdded()) {
			return;
		}
		try {
			endLoading();
			JSONObject resultObject = new JSONObject(response);
			// A missing code is treated as "-1", so it goes to the error branch.
			String resultCode  = resultObject.optString("code", "-1");
			if (resultCode.equals("1")) {
				formatStr = VideoParsers.getFormatVideoType(resultObject);
				// The server's format list replaces formatStr, and splitType recomputes mFormats
				// and mSuffix from it.
				splitType();
				if (mFormats == null || mFormats.length==0) {
					isCompleted = false;
					zShowView.setStateEmpty();
				} else {
					isCompleted = true;
					zShowView.setStateSuccess();
					// The media query is started only after a usable format list arrives.
					init();
				}
			}else {
				if (!NetUtils.isNetworkConnected(getActivity())) {
					// When offline, a no-network state is shown instead of the server's message;
					// otherwise the error view shows desc or a generic data-error text.
					zShowView.setStateNoNetwork();
				}else {
					// 业务错误时
					String errorMsg = resultObject.optString("desc", ResourceUtil.getString(R.string.data_error));
					zShowView.setStateError(errorMsg);
				}
				isCompleted = false;
			}
		} catch (JSONException e) {
			LogUtil.$_sys("---Exception---"+e.getMessage());
			// An unparseable reply counts as incomplete, so a later network broadcast or the retry
			// button requests it again.
			zShowView.setStateError(ResourceUtil.getString(R.string.data_error));
			isCompleted = false;
		}
	}

	private void requestInitData() {
		getNetData();
	}

	/**
	 * Shows the loading state and sends a GET for the upload format list; the reply arrives in
	 * onMessageResponse.
	 */
	private void getNetData() {
		startLoading(R.string.loading_data);
		String url = HttpRequests.getFormatUploadTypeUrl(getActivity(), "getUploadFormatString");
		dataModel.getRequest("", url, false);
	}

	private void parseVideoData(Cursor cursor) {
		// A cursor handed over again (initLoader on a loaded loader) is read from its start.
		cursor.moveToPosition(-1);
		// Each row becomes a VideoInfo, but only files under the external storage root are kept;
		// others are skipped entirely.
		while (cursor.moveToNext()) {
			VideoInfo info = new VideoInfo();
			info.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			info.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
			info.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
			info.size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
			String timeLength = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
			if(info.filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())){
				 info.timeLength = getTimeText(timeLength);
				 videoItems.add(info);
			}
			
		}
		// 首项为录像入口
		VideoInfo info = new VideoInfo();
		// The blank record entry is always inserted at index 0 after the loop, so the list is
		// never empty after a load.
		videoItems.addFirst(info);
	}

	/**
	 * DURATION is in milliseconds; a null or non-numeric value makes parseLong throw, and the text
	 * stays "00:00:00".
	 */
	private String getTimeText(String timeLength){
		String strTime = "00:00:00";
		try{
			long time = Long.parseLong(timeLength);
			time = time / 1000;
			// Fields are not zero-padded: 125000 ms becomes 125 s and then "0:2:5".
			strTime = "" + time / 3600 + ":" + (time / 60) % 60 + ":" + time % 60;
		}catch(Exception e){
			LogUtil.$_sys("---Exception---"+e.getMessage());
		}
       
		return strTime;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		int id = v.getId();
		// Both branches only hide the bottom button menu.
		if (id == 2047476453) {
			bottomMenu.setVisibility(View.GONE);

		} else if (id == R.id.btn_right) {
			bottomMenu.setVisibility(View.GONE);

		}
	}

}
