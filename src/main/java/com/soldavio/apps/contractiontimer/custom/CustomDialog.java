package com.soldavio.apps.contractiontimer.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.adapters.BannerViewPagerAdapter;
import com.soldavio.apps.contractiontimer.listener.ICustomDialogBtnListener;
import com.soldavio.apps.contractiontimer.listener.IOnPageSelectedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 커스텀 다이얼로그 화면 구성 제작부 (DialogFragment를 상속)<br><br>
 * 여기에서는 다이얼로그의 타입중 어느 것을 보여줄지, 버튼 구성은 어떻게 되는지, 레이아웃 구성은 어떻게 되는지, 내부 뷰들의 이벤트 처리는 어떻게 되는지 등을 담고있다.
 */
public class CustomDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener, DialogInterface.OnCancelListener, IOnPageSelectedListener {
	public final int DEFAULT_TEXTVIEW = 100;						// 기본 텍스트 뷰 사용(타이틀(옵션), 텍스트내용)
	public final int IMAGE_TEXTVIEW = 101;							// 이미지 한장과 텍스트 뷰 사용 (타이틀(옵션), 이미지, 텍스트내용)
	public final int IMAGES_TEXTVIEW = 102;							// 이미지 여러장과 텍스트뷰를 이용 (타이틀(옵션), 이미지여러개(페이저로), 텍스트내용)
	public final int VIEW_TYPE_LIST = 103;							// 리스트형 다이얼로그 (레이아웃 미구성)

	public final int BTN_TYPE_CANCEL = 0;							// 취소 버튼 (X)
	public final int BTN_TYPE_LEFT = 1;							// 왼쪽(하단) 버튼
	public final int BTN_TYPE_RIGHT = 2;							// 오른쪽(하단) 버튼
	public final int BTN_TYPE_IMAGE = 3;							// 이미지 버튼
	public final int BACK = 100;								// 시스템 백 버튼 (다이얼로그 키 이벤트로 연관)

	private Context activity;									// 해당 다이얼로그를 띄운 Activity
	private int type = -1;     								// 본문 레이아웃 구성을 결정짓는 변수
	private int listPosition = -1;							// 리스트 포지션
	private boolean confirmFlag = false;						// 버튼 콜백으로 전달되는 부울변수
	private Bundle simpleData;									// 간단하게 사용하기 위한 번들형태의 인자객체 변수
	private boolean needsReload = false;
	private boolean titleHidden = false;						// 타이틀 숨김여부 저장 변수
	private String title = "";									// 타이틀 문자열
	private String bodyText = "";								// 본문 문자열
	ArrayList<String> imageUrls = null;						// 뷰 페이저에 표시할 이미지 경로 목록
	private int imageResId = -1;								// IMAGE_TEXTVIEW 타입일 경우 이미지 리소스 아이디
	private String leftButtonTitle = "";						// 왼쪽 버튼 제목
	private String rightButtonTitle = "";						// 오른쪽 버튼 제목
	private ICustomDialogBtnListener btnListener = null;		// 버튼 콜백 리스너 (커스텀 다이얼로그에서 사용)
	private DialogInterface.OnCancelListener cancelListener;
	private Button bottomLeftButton, bottomRightButton;
	private BannerViewPagerAdapter bannerAdapter;
	GestureDetector gestureDetector;							// 제스처 디텍터 (뷰페이저 누름효과에 대한 이벤트를 처리하기 위함)
	// ------------------------------------------------------------------------------------ Handler 객체생성
	Handler autoScrollHandler = new AutoScrollHandler(this);
	public static final String DIALOG_TYPE_CONTRACTION_LIST_EDIT = "contraction_list_edit";
	public static final String DIALOG_TYPE_EVALUATE_APP = "evaluate_app";
	public static final String DIALOG_TYPE_EXIT_NOTI = "exit_noti";
	public static final String DIALOG_TYPE_RESET_NOTI = "reset_noti";
	public static final String DIALOG_TYPE_CONTRACTION_DELETE = "contraction_delete";
	public static final String DIALOG_TYPE_INIT_HOSPITAL_BAG_DATA = "init_hospital_bag_data";
	public static final String DIALOG_TYPE_ONLY_EXIT_NOTI = "only_exit_noti";
	// ------------------------------------------------------------------------------------
	int pagePosition;


	/**
	 * 멤버 변수의 정보를 복원할 변수
	 */
	private void restoreArguments(Bundle savedInstanceState) {
		// Null on first creation, so the fields keep what setTypeWithData put there; a non-null
		// bundle, written by onSaveInstanceState, overwrites type, list position, titles, body
		// text and the image list. This runs from both onCreateDialog and onCreateView, and
		// restoring twice gives the same result.
		if(savedInstanceState != null) {
			type = savedInstanceState.getInt("mType");
			listPosition = savedInstanceState.getInt("mListPosition");
			title = savedInstanceState.getString("mTitle");
			leftButtonTitle = savedInstanceState.getString("mBottomLeftBtnTitle");
			rightButtonTitle = savedInstanceState.getString("mBottomRightBtnTitle");
			imageUrls = savedInstanceState.getStringArrayList("mStrArr");
			bodyText = savedInstanceState.getString("mBodyText");
			titleHidden = savedInstanceState.getBoolean("mTitleHidden");
		}
	}

	/**
	 * Saves the fields that restoreArguments reads back when the dialog is rebuilt.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mType", type);
		outState.putInt("mListPosition", listPosition);
		outState.putString("mTitle", title);
		outState.putString("mBottomLeftBtnTitle", leftButtonTitle);
		outState.putString("mBottomRightBtnTitle", rightButtonTitle);
		outState.putStringArrayList("mStrArr", imageUrls);
		outState.putString("mBodyText", bodyText);
		outState.putBoolean("mTitleHidden", titleHidden);
	}

	/**
	 * 사용자의 정의된 데이터를 반환<br><br>
	 * ※ 보통 다이얼로그의 사용자 정의 데이터를 반환해야하는 경우가 가끔씩 있기 때문에 그에 대한 일련의 작업을 쉽게하고자함
	 */
	public Bundle getSimpleData() {return simpleData;}

	/**
	 * 모든 버튼(X, Left, Right, Image)에 대한 클릭 이벤트 처리<br><br>
	 * ※ 리스너가 없으면 다이얼로그는 닫히고, 있으면 버튼 타입을 리스너로 전달한다.
	 */
	public void onClick(View v) {
		// Without a listener, every button, the image and the pager only close the dialog.
		if(btnListener == null) {
			dismiss(); return;
		}

		int btnType = -1;
		// The tag holds one of the BTN_TYPE_* values set in onCreateView; views without a tag
		// report -1.
		if(v.getTag() != null) btnType = (Integer)v.getTag();

		if(btnListener != null) {
			switch(v.getId()) {
			// For a banner item, the type is fixed to BTN_TYPE_IMAGE and the item's tag goes in
			// the slot that otherwise carries listPosition.
			case R.id.include_banner_layout_viewpager_item_layout :
				btnListener.onDialogBtnClick(this, BTN_TYPE_IMAGE, confirmFlag, btnType, null);
				break;
			default :
				btnListener.onDialogBtnClick(this, btnType, confirmFlag, listPosition, null);
				break;
			}
		} else {
			dismiss();
		}
	}

	/**
	 * 다이얼로그 프래그먼트가 최초 생성되는 시기(onCreagteView()가 호출되기 전)에 필요한 작업<br><br>
	 * ※ 보통 타이틀 선언 및 다이얼로그의 기본 사이즈를 조절하는 부분
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		restoreArguments(savedInstanceState);
		cancelListener = this;
		Dialog d = super.onCreateDialog(savedInstanceState);
		// Must come before the content view is set, which happens after this method returns.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		// 다이얼로그 배경을 투명하게 처리
		d.setCanceledOnTouchOutside(false);					// 팝업창 바깥 부분 클릭회 종료되지 않도록 설정
		// Sends the back key to onKey, so it reaches the button listener as BACK instead of
		// cancelling.
		d.setOnKeyListener(this);
		return d;
	}

	/**
	 * 다이얼로그 프래그먼트의 실제 화면 구성 후 뷰의 이벤트 처리<br><br>
	 * ※ 화면 뷰타입과 관련하여 가장 중요한 부분이다. 이 부분에서 어떤 레이아웃이 붙고, 각각의 이벤트를 정의해주어야한다.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		restoreArguments(savedInstanceState);
		activity = getActivity();
		View v = inflater.inflate(R.layout.custom_dialog_layout, container, false);
		LinearLayout tempLayout = (LinearLayout)v.findViewById(R.id.custom_dialog_bg_layout);
		LinearLayout titleLayout = (LinearLayout)v.findViewById(R.id.custom_dialog_title_layout);
		TextView titleTextView = (TextView)v.findViewById(R.id.custom_dialog_title_textview);
    	Button cancelButton = (Button)v.findViewById(R.id.custom_dialog_title_cancel_button);
    	cancelButton.setOnClickListener(this);
    	cancelButton.setTag(BTN_TYPE_CANCEL);
    	// ------------------------------------ 타이틀 유무 검색
    	if(titleHidden) {
    		// Hiding the title row also hides the X button, leaving the bottom buttons or back as
    		// the only ways to close.
    		titleLayout.setVisibility(View.GONE);
    	} else {
        	titleTextView.setText(title);
    	}
    	// ------------------------------------ 하단 버튼 구성
        bottomLeftButton = (Button)v.findViewById(R.id.custom_dialog_bottom_left_btn);
        bottomRightButton = (Button)v.findViewById(R.id.custom_dialog_bottom_right_btn);
        // A bottom button is only shown and wired when its title is non-empty; setTypeWithData
        // turns null into "", so a null title leaves the button as the layout defines it.
        if(!TextUtils.isEmpty(leftButtonTitle)) {
        	bottomLeftButton.setText(leftButtonTitle);
        	bottomLeftButton.setVisibility(View.VISIBLE);
        	bottomLeftButton.setOnClickListener(this);
        	bottomLeftButton.setTag(BTN_TYPE_LEFT);
        }
        if(!TextUtils.isEmpty(rightButtonTitle)) {
        	bottomRightButton.setText(rightButtonTitle);
        	bottomRightButton.setVisibility(View.VISIBLE);
        	bottomRightButton.setOnClickListener(this);
        	bottomRightButton.setTag(BTN_TYPE_RIGHT);
        }
    	// ------------------------------------ 다이얼로그 타입에 따른 레이아웃 구성
		tempLayout = (LinearLayout)v.findViewById(R.id.custom_dialog_body_layout);
		View layoutView = null;
		// type picks the body layout; any value without a case, including VIEW_TYPE_LIST and the
		// initial -1, gets no body.
		switch(type) {
			case DEFAULT_TEXTVIEW :
				layoutView = inflater.inflate(R.layout.include_custom_dialog_default_text, null);
				((TextView)layoutView.findViewById(R.id.include_custom_dialog_default_textview)).setText(bodyText);	// 본문 텍스트 적용
				break;
			case IMAGE_TEXTVIEW :
		    	layoutView = inflater.inflate(R.layout.include_custom_dialog_image_and_text, null);
				ImageView bodyImage = (ImageView)layoutView.findViewById(R.id.include_custom_dialog_image_and_text_imageview);
				TextView bodyTextview = (TextView)layoutView.findViewById(R.id.include_custom_dialog_image_and_text_textview);
				// -1 means no image was given; the image is then hidden and not clickable.
				if(imageResId != -1) {
					bodyImage.setBackgroundResource(imageResId);
					bodyImage.setOnClickListener(this);
					bodyImage.setTag(BTN_TYPE_IMAGE);
				} else {
					bodyImage.setVisibility(View.GONE);
				}
				bodyTextview.setText(bodyText);
				break;
			case IMAGES_TEXTVIEW :
				layoutView = inflater.inflate(R.layout.include_custom_dialog_images_and_text, null);
				viewPager = (CustomLoopViewPager)layoutView.findViewById(R.id.include_custom_dialog_images_and_text_viewpager);
				viewPager.setOnTouchListener(new PagerTouchListener());
				// Kept across view recreation, so the adapter and its click listener are set up
				// once per dialog instance.
				if(bannerAdapter == null) {
					bannerAdapter = new BannerViewPagerAdapter(activity);
					bannerAdapter.setOnClickListener(this);
				}
				CircleIndicator indicator = (CircleIndicator)layoutView.findViewById(R.id.include_custom_dialog_images_and_text_viewpager_indicator);
				indicator.setOnPageSelectedListener(this);
				gestureDetector = new GestureDetector(activity, new TapGestureListener());
				// imageUrls must be non-null for this type, since the size check below
				// dereferences it.
				bannerAdapter.setDataSet(imageUrls);
				viewPager.setAdapter(bannerAdapter);
				viewPager.setCurrentItem(0);

				// A single image has nothing to page through, so the indicator is hidden; the page
				// and touch handlers likewise schedule no auto-scroll for it.
				if(imageUrls.size() > 1) {
					indicator.setViewPager(viewPager, getResources().getDimensionPixelSize(R.dimen.y24),
																	  getResources().getDimensionPixelSize(R.dimen.y16));
				} else indicator.setVisibility(View.GONE);
				((TextView)layoutView.findViewById(R.id.include_custom_dialog_images_and_text_textview)).setText(bodyText);
				break;
			default :
				// 본문 레이아웃이 없는 타입은 그대로 반환
				return v;
		}

		tempLayout.addView(layoutView);
		return v;
	}

	/**
	 * 다이얼로그에서의 키 이벤트 처리(Back 키 이벤트)<br><br>
	 * ※ 보통 이런경우 BACK(100)버튼으로 전달하여 처리하고 있다.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only key release is handled, so one press yields one callback.
		if(event.getAction() == KeyEvent.ACTION_UP) {
			switch(keyCode) {
				case KeyEvent.KEYCODE_BACK:					// 시스템 Back 버튼 클릭 처리
					if(btnListener != null) {
						btnListener.onDialogBtnClick(this, BACK, confirmFlag, listPosition, null);
					} else {
						dismiss();
					}
					break;
			}
		}
		// Every key is consumed, so back never triggers the dialog's default cancel; closing is
		// left to the listener or to dismiss above.
		return true;
	}



	/** 뷰 페이저 자동 스크롤용 핸들러 */
	static class AutoScrollHandler extends Handler {
		/**
		 * Held weakly, so a delayed message still queued does not keep a closed dialog alive; if
		 * the dialog was collected, the message is dropped.
		 */
		WeakReference<CustomDialog> dialogInstance;
		public AutoScrollHandler(CustomDialog instance) {
			dialogInstance = new WeakReference<CustomDialog>(instance);
		}
		// 다음 페이지로 이동
		public void handleMessage(Message msg) {
			CustomDialog dialog = dialogInstance.get();
			if(dialog != null) {
				// Moves one page past the last selected page; when that selection reaches
				// onPageSelectedListener, the next move is scheduled.
				dialog.viewPager.setCurrentItem(dialog.pagePosition + 1);
			}
		}
	}

	// 뷰페이저용 자동 스크롤 키 설정
	@Override
	public void onPageSelectedListener(int position) {
		// What = 0 is the only message this handler uses. Clearing it first keeps a single pending
		// move, so every selection, manual or automatic, restarts the 4000 ms wait.
		autoScrollHandler.removeMessages(0);
		pagePosition = position;
		if(imageUrls.size() > 1) autoScrollHandler.sendMessageDelayed(Message.obtain(autoScrollHandler, 0), 4000);
	}

	// =========================================================================================================================
	// **************************************************** 각종 커스텀 다이얼로그 타입 ****************************************************
	// =========================================================================================================================
	/** 커스텀 다이얼로그 버튼 클릭 리스너를 적용<br><br>※ 이를 적용하지 않으면 창은 닫히기만 함 */
	public void setBtnListener(ICustomDialogBtnListener btnListener) {
		this.btnListener = btnListener;
	}

	/** 본 다이얼로그가 사용자 지정 데이터를 사용하기 위해 적용 Bundle 형식은 편의상 가변형 데이터를 취급하기 위함 */
	public void setSimpleData(Bundle simpleData) {
		this.simpleData = simpleData;
	}

	/** 텍스트 뷰(및 이미지 한장)를 가진 다이얼로그 형태로 전환 */
	public void setTypeWithData(int type, String title, String bodyText, int imageResId, String leftBtnTitle, String rightBtnTitle) {
		needsReload = false;
		this.type = type;
		// A null title hides the title row; nothing here sets titleHidden back to false, so it
		// stays hidden for later calls on this instance.
		if(title == null) titleHidden = true;
		else this.title = title;
		// -1 keeps the previously set image resource.
		if(imageResId != -1) this.imageResId = imageResId;
		if(bodyText == null) this.bodyText = "";
		else this.bodyText = bodyText;
		if(leftBtnTitle == null) this.leftButtonTitle = "";
		else this.leftButtonTitle = leftBtnTitle;
		if(rightBtnTitle == null) this.rightButtonTitle = "";
		else this.rightButtonTitle = rightBtnTitle;
	}

	/** 뷰 페이저를 가진 다이얼로그 형태로 전환 */
	public void setTypeWithData(int type, String title, String bodyText, ArrayList<String> imagePaths, String leftBtnTitle, String rightBtnTitle) {
		needsReload = false;
		this.type = type;
		if(title == null) titleHidden = true;
		else this.title = title;
		// A null list keeps the previous one, and IMAGES_TEXTVIEW needs a non-null list when the
		// view is built.
		if(imagePaths != null) this.imageUrls = imagePaths;
		if(bodyText == null) this.bodyText = "";
		else this.bodyText = bodyText;
		if(leftBtnTitle == null) this.leftButtonTitle = "";
		else this.leftButtonTitle = leftBtnTitle;
		if(rightBtnTitle == null) this.rightButtonTitle = "";
		else this.rightButtonTitle = rightBtnTitle;
	}

	// =========================================================================================================================
	// **************************************************** (STOP)각종 커스텀 다이얼로그 타입 ********************************************************
	// =========================================================================================================================

	CustomLoopViewPager viewPager;
	/**
	 * 다이얼로그를 보여줄 때 상태 저장 이후 호출로 인한 IllegalStateException은 무시한다.
	 */
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Showing after the activity saved its state throws; here the dialog is simply not shown,
		// and -1 stands in for the transaction id.
		try { return super.show(transaction, tag);} catch(IllegalStateException e) { return -1;}
	}
	@Override
	public void show(FragmentManager manager, String tag) {
		// A fragment already added under this tag means the dialog is up, so no second one is
		// created; a state-loss exception is swallowed as above.
		if(manager.findFragmentByTag(tag) != null) return;		// 중복으로 다이얼로그 창이 뜨지 않도록 설정
		try { super.show(manager, tag); } catch(IllegalStateException e) { }
	}

	// 뷰페이저 누름 현상에 대한 제스처
	boolean pageScrolling = false;
	class PagerTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_MOVE :
					// Any movement marks the gesture as a swipe, so its release is not taken as a
					// tap.
					pageScrolling = true;
					break;
				case MotionEvent.ACTION_DOWN :
					// Auto-scroll stops while a finger is on the pager.
					autoScrollHandler.removeMessages(0);
					break;
				case MotionEvent.ACTION_UP :
					// A release after a swipe only resets the flag; a release without movement
					// goes to the tap detector.
					if(pageScrolling) pageScrolling = false;
					else if(gestureDetector != null) gestureDetector.onTouchEvent(event);
					// Auto-scroll resumes 4000 ms after release.
					if(imageUrls.size() > 1) autoScrollHandler.sendMessageDelayed(Message.obtain(autoScrollHandler, 0), 4000);
					break;
			}
			// Returning false leaves the touch to the pager, so swiping keeps working.
			return false;
		}
	}
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
  		@Override
  		public boolean onSingleTapConfirmed(MotionEvent e) {
  			// The pager's id differs from the banner item's, so onClick takes its default branch
  			// with the pager's tag as button type, -1 when none is set.
  			CustomDialog.this.onClick(viewPager);
  	    	return false;
  		}
  	}
 }
