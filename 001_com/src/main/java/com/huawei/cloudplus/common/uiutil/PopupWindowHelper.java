/*
 * Shows two kinds of anchored pop-ups: a fixed-width bubble holding a user name, and a drop-down
 * under a view that holds either a red note or a clickable list of strings. showPop stores the
 * context, note, list and handler in fields, and getLayout then reads them to build the content,
 * so getLayout must run after they are set. The helper is its own list click listener: a chosen
 * row closes the pop-up and reports its position to the stored handler as message 1004. Closing
 * the note variant reports message 1008. Touches outside either pop-up dismiss it.
 */
package com.huawei.cloudplus.common.uiutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.adapter.PayListAdapter;
import com.huawei.cloudplus.common.util.Util;

import java.io.Serializable;
import java.util.List;

public class PopupWindowHelper implements AdapterView.OnItemClickListener,Serializable {

	/**
	 * Replaced on each show call and cleared by dismissPop, so only the latest pop-up is tracked.
	 */
	private PopupWindow popupWindow;
	private Context context;
	private List<String> list;
	private Handler handler;
	private String note;
	int width = 0;
	
	public void showUserName(String userName,View v){
		context = v.getContext();
		popupWindow = new PopupWindow(context);
		// Returning false lets the event go on to normal handling after an outside touch has
		// closed the window.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					popupWindow.dismiss();    
				}
				return false;
			}
		});
		View layout = getUserNameLayout(userName,v);
		popupWindow.setContentView(layout);
		int display_width = Util.dip2px(context, 214);
		popupWindow.setWidth(display_width);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);  

		// PopupWindow needs a background drawable together with outside-touchable to react to
		// outside touches on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), android.R.color.transparent)));  
		// The pop-up is pulled left by its width minus 33dp, so its right edge sits just right of
		// the anchor's left edge; if dip2px gave 428 and 66, the offset is 362 and the right edge
		// lands 66px right of the anchor's left.
		int offset = display_width-Util.dip2px(v.getContext(), 33);
		popupWindow.showAsDropDown(v, -offset, 0);
	}
	
	private View getUserNameLayout(String userName,View v){
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.huaweipay_username_170));
		TextView textview = new TextView(context);
		LinearLayout.LayoutParams textview_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		textview_lp.leftMargin = Util.dip2px(context, 9);
		textview_lp.rightMargin = Util.dip2px(context, 9);
		textview_lp.topMargin = Util.dip2px(context, 12);
		textview_lp.bottomMargin = Util.dip2px(context, 6);
		textview.setLayoutParams(textview_lp);
		// Caps the name's width at 200dp, below the 214dp window width.
		textview.setMaxWidth(Util.dip2px(v.getContext(), 200));
		textview.setText(userName);
		textview.setTextColor(Color.parseColor("#555555"));
		textview.setTextSize(12);
		textview.setGravity(Gravity.LEFT);
		layout.addView(textview);
		return layout;
	}
	
	public void showPop(Context context,String note,List<String> list,View v,Handler handler){
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.note = note;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.loge("TOUCH", "========="+event.getAction());
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					popupWindow.dismiss();    
				}
				return false;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Only the note variant, shown when list is null, tells the handler it closed,
				// whether by an outside touch or by dismissPop.
				if(list==null){
					handler.sendEmptyMessage(1008);
				}
			}
		});
		popupWindow.setContentView(getLayout(v));
		popupWindow.setWidth(v.getWidth());
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);  

		// 设置背景图片
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), android.R.color.transparent)));  
		int location[] = new int[2] ;
		v.getLocationOnScreen(location);
		// The note variant is drawn 5dp higher than the list variant, which starts exactly at the
		// anchor's bottom edge; both align with the anchor's left on screen.
		if(list==null){
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]+v.getHeight()-Util.dip2px(context, 5) );
		}else{
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]+v.getHeight() );
		}
	}
	
	/**
	 * Sized to the anchor's width; reads the list, note and context fields, so it relies on
	 * showPop having set them first.
	 */
	public LinearLayout getLayout(View v){
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		if(list==null){
			layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.huaweipay_wrong_dropdown_140));
			TextView textview = new TextView(context);
			LinearLayout.LayoutParams textview_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			textview_lp.leftMargin = Util.dip2px(context, 10);
			textview_lp.topMargin = Util.dip2px(context, 10);
			textview_lp.bottomMargin = Util.dip2px(context, 10);
			textview.setLayoutParams(textview_lp);
			textview.setText(note);
			textview.setTextColor(Color.parseColor("#d43e25"));
			textview.setTextSize(18);
			textview.setGravity(Gravity.LEFT);
			layout.addView(textview);
		}else{
			ListView listview = new ListView(context);
			listview.setBackgroundResource(R.drawable.huaweipay_spinner_dropdown_140);
			LinearLayout.LayoutParams listview_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			listview.setLayoutParams(listview_lp);
			// Rows come from PayListAdapter over the same list, so the clicked position indexes
			// that list.
			listview.setAdapter(new PayListAdapter(v.getContext(), list));
			listview.setOnItemClickListener(this);
			layout.addView(listview);
		}
		
		return layout;
	}
	
	public void dismissPop(){
		// Only a showing window is dismissed and dropped; calling this again, or before any show,
		// does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes first, then posts message 1004 to the handler passed to showPop, with the row
		// position in its data bundle under "selected".
		dismissPop();
		Message msg = Message.obtain();
		msg.what = 1004;
		msg.getData().putInt("selected", position);
		handler.sendMessage(msg);
	}
}
