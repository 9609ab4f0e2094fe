/*
 * Shows a caller-supplied content view inside a PopupWindow next to an anchor view, with an
 * optional triangular arrow pointing at the anchor. Each show call inflates a fresh frame, puts
 * the content into its centre container and measures it. It then takes the anchor's screen
 * rectangle and picks a position to its left, to its right, or above or below it. showArrow draws
 * the arrow into one of the frame's four edge strips. The setters only store values, so they must
 * be called before displayPopup or displayPopupAppointmentMenu to have any effect.
 */
package com.dalvitro.converter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class DisplayPopup
{
	/**
	 * Gives the screen width and height in pixels that bound every placement decision.
	 */
	private WindowManager mWindowManager;
	/**
	 * Must be an Activity, because getDPI casts it; any other Context makes getDPI throw, and the
	 * show methods then swallow that exception.
	 */
	private Context context;
	/**
	 * Side flags: a set flag sends displayPopup through getleft or getright, while neither set
	 * means above or below the anchor.
	 */
	private boolean isleft=false;
	private boolean isright=false;
	private boolean iswhite=false;
	private boolean iscenter=false;
	private boolean isresizewidow=false;
	private boolean IS_RED=false;

	/**
	 * Edge strips and centre container of the frame inflated by the last show call; showArrow
	 * writes into these, so it only works after they have been assigned in the same call.
	 */
	private RelativeLayout rlyout_top;
	private RelativeLayout rlyout_left;
	private RelativeLayout rlyout_right;
	private RelativeLayout rlyout_bottom;
	private RelativeLayout rlyout_container;
	/**
	 * dp values subtracted from the vertical arrow position in showArrow cases 3 and 4.
	 */
	private int MarginTop=0;
	private int MarginBottom=0;

	/**
	 * dp values added to the horizontal arrow position in showArrow cases 2 and 1.
	 */
	int topArrowMargin=0;
	int bottomArrowMargin=0;
	
	/**
	 * Pixel margins put around the content container; mTop also lowers the bottom arrow strip and
	 * raises an above-anchor popup by twice its value.
	 */
	private int mTop=0;
	private int mLeft=0;
	private int mRight=0;
	private int mBottom=0;
	private int popupWidth=0;
	private int popupHeight=0;

	public DisplayPopup(Context context,boolean isleft,boolean isright,boolean iswhite)
	{
		this.context=context;
		this.isleft = isleft;
		this.isright = isright;
		this.iswhite=iswhite;
		mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);  
	}
	/**
	 * Both side flags start false here whatever is passed, so displayPopup always uses the
	 * above/below path and iscenter can change it.
	 */
	public DisplayPopup(Context context,boolean isleft,boolean isright,boolean iswhite,boolean iscenter)
	{
		this.context=context;
		this.isleft = false;
		this.isright = false;
		this.iswhite=iswhite;
		this.iscenter=iscenter;
		mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
	}
	/**
	 * Builds and shows the popup once; on a failure it returns without showing, and exceptions are
	 * printed but never rethrown.
	 */
	public void displayPopup(View parent_view, View anchor_view, View content_view, PopupWindow window)
	{
		try
		{
			boolean arrowFlag=false;
			Rect anchorRect;
			int[] xy = new int[2];

			LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

			//popup frame holding the arrow containers and the content container
			View popupView = inflater.inflate(R.layout.displaypopup, null);
		
			rlyout_top=(RelativeLayout) popupView.findViewById(R.id.rlyout_top);
			rlyout_left=(RelativeLayout) popupView.findViewById(R.id.rlyout_left);
			rlyout_right=(RelativeLayout) popupView.findViewById(R.id.rlyout_right);
			rlyout_bottom=(RelativeLayout) popupView.findViewById(R.id.rlyout_bottom);

			rlyout_container=(RelativeLayout) popupView.findViewById(R.id.rlyout_container);
			// Cast is valid only while the container's parent in the inflated layout is a
			// RelativeLayout.
			RelativeLayout.LayoutParams rlyout_container_params = (RelativeLayout.LayoutParams) rlyout_container.getLayoutParams();
			
			rlyout_container_params.topMargin=mTop;
			rlyout_container_params.bottomMargin=mBottom;
			rlyout_container_params.leftMargin=mLeft;
			rlyout_container_params.rightMargin=mRight;

			
			rlyout_container.setLayoutParams(rlyout_container_params);
			rlyout_container.requestLayout();

			
			RelativeLayout.LayoutParams rlyout_bottom_params = (RelativeLayout.LayoutParams) rlyout_bottom.getLayoutParams();
			rlyout_bottom_params.topMargin=mTop;
			rlyout_bottom.setLayoutParams(rlyout_bottom_params);
			rlyout_bottom.requestLayout();
			
			// A content view that already has a parent makes addView throw IllegalStateException,
			// which the outer catch swallows, so no popup appears.
			rlyout_container.addView(content_view);
			
			// xy receives the anchor's top-left corner in screen pixels, the frame for every later
			// coordinate.
			anchor_view.getLocationOnScreen(xy);

			popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			window.setContentView(popupView);
			window.setTouchable(true);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			// Transparent background so only the inflated frame and arrow show around the content.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// The resize soft-input mode is applied unless setisresize(true) was called.
			if(!isresizewidow)
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT); //this is layout_height of the popupWindow
			window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT); //width of the popupWindow
			anchorRect = new Rect(xy[0], xy[1], xy[0] + anchor_view.getWidth(), xy[1] + anchor_view.getHeight());

			// Only the content's measured size is used for placement, not the whole frame's, so
			// arrow strips and margins are not counted.
			content_view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,  
					ViewGroup.LayoutParams.WRAP_CONTENT);  
			int popupWidth = content_view.getMeasuredWidth();  
			int popupHeight = content_view.getMeasuredHeight();  
			int screenWdth=  mWindowManager.getDefaultDisplay().getWidth();  
			int screenHeight=mWindowManager.getDefaultDisplay().getHeight();
			
			// both sides allowed: pick the side by the anchor's position on screen
			if (this.isleft && this.isright) 
			{
				float xx = anchorRect.left;
				if (xx <= (General.Swidth / 2)) 
				{
					this.isright = true;
					this.isleft = false;
				} else {
					this.isleft = true;
					this.isright = false;
				}

			}
			int xPos=0;
			int yPos=0;
			int offset=0;
			int showtriangularArrow=0;//1 ->bottom  2->top  3-left 4->right 

			if(this.isleft){
			//left
			int[] leftarray=	getleft(anchorRect,screenWdth,screenHeight,anchor_view,popupWidth,popupHeight);
			xPos = leftarray[0];
			yPos = leftarray[1];
			offset = leftarray[2];
			showtriangularArrow=leftarray[3];
			showArrow(showtriangularArrow, offset);
			}
			
			if(this.isright){
			//right
				int[] rightarray=	getright(anchorRect,screenWdth,screenHeight,anchor_view,popupWidth,popupHeight);
				xPos = rightarray[0];
				yPos = rightarray[1];
				offset = rightarray[2];
				showtriangularArrow=rightarray[3];
				showArrow(showtriangularArrow, offset);

			}
			
			if(!this.isleft&&!this.isright)
			{
				// Popup would run off the right edge. Example: screen 1080, anchor left 900 width
				// 100, popup 300 gives xPos = 1000 - 300 = 700, then offset = 950 - 700 = 250, the
				// anchor centre measured from the popup's left edge.
				if (anchorRect.left + popupWidth > screenWdth) {
					if(anchor_view.getWidth()<popupWidth){
						xPos = anchorRect.right - popupWidth+0;
					}else{
						xPos = anchorRect.left+((anchor_view.getWidth()-popupWidth)/2);

					}
					if (xPos < 0) {
						xPos = 0;
					}

					offset = anchorRect.centerX() - xPos;
				}
				else {
					// Fits horizontally, so the popup is centred on the anchor; when the centred
					// popup spills right, it is left-aligned to the anchor instead.
					if (anchor_view.getWidth() >= popupWidth) {
						xPos = anchorRect.centerX() - (popupWidth / 2)+0;
					}
					
					else if(anchor_view.getWidth()<popupWidth)
					{
						xPos = anchorRect.left - ((popupWidth- anchor_view.getWidth())/2)+0; 	
						if(xPos+popupWidth>screenWdth)
							xPos=anchorRect.left;
					}


					offset = anchorRect.centerX() - xPos;
				}

				int dyTop = anchorRect.top;
				int dyBottom = screenHeight - anchorRect.bottom;
				
				// Above is chosen only if the space above exceeds the space below by more than
				// 80dp. Example at 160 dpi: top 900, bottom room 800 gives 900 - 80 = 820 > 800,
				// so above.
				boolean onTop = (dyTop-getDPI(80)) > dyBottom;
			
				if (onTop) {
					if (popupHeight <= dyTop) {
						// Places the popup's bottom 18dp plus twice mTop above the anchor, leaving
						// room for the downward arrow.
						yPos = anchorRect.top - popupHeight-getDPI(18)-(mTop*2);
					} else {
						// Too tall for either side: the popup is centred vertically on the anchor
						// edge, and arrowFlag switches to a side arrow.
						yPos = anchorRect.top - (popupHeight / 2);
						arrowFlag = true;
					}
				} 
				else 
				{
					
					yPos = anchorRect.bottom - getDPI(30) ;
					if (popupHeight > dyBottom) {
						
						yPos = anchorRect.bottom - (popupHeight / 2);
						arrowFlag = true;
						
					}
				}
				// iscenter pins yPos at half the popup height and starts the popup 45dp left of
				// the anchor's right edge. offset then equals anchor top minus yPos, the anchor's
				// height inside the popup for a side arrow. The arrow is on the left unless the
				// anchor starts in the right half.
				if (this.iscenter) {
					showtriangularArrow=3;

					if (anchorRect.left > (General.Swidth / 2)) {
						showtriangularArrow = 4;
					}
					yPos = (popupHeight / 2);
					xPos = anchorRect.right-getDPI(45);
					offset = anchorRect.bottom-(popupHeight / 2)-anchor_view.getHeight(); 

				}else {
					// Side-arrow placement when the popup overlaps the anchor vertically; the
					// first branch centres the popup on half the anchor's right coordinate.
					if (arrowFlag) {
						showtriangularArrow=4;
						if (anchorRect.right >= screenWdth/2  && (anchorRect.left + popupWidth) <= screenWdth){
							xPos = (anchorRect.right/2)-(popupWidth / 2);
							offset = (popupHeight / 2)-anchorRect.height()+getDPI(5);
						}else if (anchorRect.right == screenWdth	|| (anchorRect.left + popupWidth) >= screenWdth){
							showtriangularArrow=3;
							xPos = anchorRect.left-window.getWidth();
							offset = anchorRect.centerY();

						} else {
							xPos = anchorRect.right-getDPI(45);
						}
					}

				}
				// Without a side arrow, a popup above gets the arrow under its content (1) and one
				// below gets it above (2).
				if (!arrowFlag && !this.iscenter) {
					if (onTop)
						showtriangularArrow=1;
					else
						showtriangularArrow=2;
					showArrow(showtriangularArrow, offset);

				} 
				else {
					showArrow(showtriangularArrow, offset);
				}
			}
			
			try 
			{
				// Right-side popups are shifted 20dp left (half of 40dp) before showing.
				default_show_at_Locatoion(parent_view,this.isright?(xPos-(getDPI(40)/2)):xPos, yPos, window);
			} 
			catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
		catch(WindowManager.BadTokenException w)
		{
			w.printStackTrace();
			System.out.println("Display Popup : BadTokenException -> "+w);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same placement as displayPopup's above/below path, but full width, animated and with no
	 * arrow. The animation style is picked by side: down animation when above, plain menu
	 * animation when below. When a side flag is set, the position block is skipped and xPos/yPos
	 * stay 0.
	 */
	public void displayPopupAppointmentMenu(View parent_view, View anchor_view, View content_view, PopupWindow window)
	{
		try
		{
			boolean arrowFlag=true;
			Rect anchorRect;
			int[] xy = new int[2];

			LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

			//popup frame holding the arrow containers and the content container
			View popupView = inflater.inflate(R.layout.displaypopup, null);

			rlyout_top=(RelativeLayout) popupView.findViewById(R.id.rlyout_top);
			rlyout_left=(RelativeLayout) popupView.findViewById(R.id.rlyout_left);
			rlyout_right=(RelativeLayout) popupView.findViewById(R.id.rlyout_right);
			rlyout_bottom=(RelativeLayout) popupView.findViewById(R.id.rlyout_bottom);


			rlyout_container=(RelativeLayout) popupView.findViewById(R.id.rlyout_container);
			RelativeLayout.LayoutParams rlyout_container_params = (RelativeLayout.LayoutParams) rlyout_container.getLayoutParams();
			
			rlyout_container_params.topMargin=mTop;
			rlyout_container_params.bottomMargin=mBottom;
			rlyout_container_params.leftMargin=mLeft;
			rlyout_container_params.rightMargin=mRight;

			
			rlyout_container.setLayoutParams(rlyout_container_params);
			rlyout_container.requestLayout();

			
			RelativeLayout.LayoutParams rlyout_bottom_params = (RelativeLayout.LayoutParams) rlyout_bottom.getLayoutParams();
			rlyout_bottom_params.topMargin=mTop;
			rlyout_bottom.setLayoutParams(rlyout_bottom_params);
			rlyout_bottom.requestLayout();
			
			rlyout_container.addView(content_view);
			
			anchor_view.getLocationOnScreen(xy);

			popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			window.setContentView(popupView);
			window.setTouchable(true);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			if(!isresizewidow)
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT); //this is layout_height of the popupWindow
			// Width is MATCH_PARENT here, while the measured content width still drives the x
			// calculation.
			window.setWidth(WindowManager.LayoutParams.MATCH_PARENT); //width of the popupWindow
			anchorRect = new Rect(xy[0], xy[1], xy[0] + anchor_view.getWidth(), xy[1] + anchor_view.getHeight());

			content_view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,  
					ViewGroup.LayoutParams.WRAP_CONTENT);  
			int popupWidth = content_view.getMeasuredWidth();  
			int popupHeight = content_view.getMeasuredHeight();  
			int screenWdth=  mWindowManager.getDefaultDisplay().getWidth();  
			int screenHeight=mWindowManager.getDefaultDisplay().getHeight();
			

			int xPos=0;
			int yPos=0;
			int offset=0;
			
			if(!this.isleft&&!this.isright)
			{
				if (anchorRect.left + popupWidth > screenWdth) {
					if(anchor_view.getWidth()<popupWidth){
						xPos = anchorRect.right - popupWidth+0;
					}else{
						xPos = anchorRect.left+((anchor_view.getWidth()-popupWidth)/2);

					}
					if (xPos < 0) {
						xPos = 0;
					}

					offset = anchorRect.centerX() - xPos;
				}
				else {
					if (anchor_view.getWidth() >= popupWidth) {
						xPos = anchorRect.centerX() - (popupWidth / 2)+0;
					}
					
					else if(anchor_view.getWidth()<popupWidth)
					{
						xPos = anchorRect.left - ((popupWidth- anchor_view.getWidth())/2)+0; 	
						if(xPos+popupWidth>screenWdth)
							xPos=anchorRect.left;
					}


					offset = anchorRect.centerX() - xPos;
				}

				int dyTop = anchorRect.top;
				int dyBottom = screenHeight - anchorRect.bottom;
				
				boolean onTop = (dyTop-getDPI(80)) > dyBottom;
			
				if (onTop) {
					window.setAnimationStyle(R.style.MenuPopupDownAnimation);
					if (popupHeight <= dyTop) {
						// Only a 1dp gap above the anchor, since no arrow is drawn.
						yPos = anchorRect.top - popupHeight-getDPI(1)-(mTop*2);
						arrowFlag = false;
					} else {
						yPos = anchorRect.top - (popupHeight / 2);
						arrowFlag = true;
					}
				} 
				else 
				{
					window.setAnimationStyle(R.style.MenuPopupAnimation);
					// Below the anchor the popup starts exactly at its bottom edge.
					yPos = anchorRect.bottom;
					if (popupHeight > dyBottom) {
						
						yPos = anchorRect.bottom - (popupHeight / 2);
						arrowFlag = true;
						
					} else {
						arrowFlag = false;
					}
				}
				if (this.iscenter) {
					yPos = (popupHeight / 2);
					xPos = anchorRect.right-getDPI(45);
					offset = anchorRect.bottom-(popupHeight / 2)-anchor_view.getHeight(); 

				}else {
					if (arrowFlag) {
						if (anchorRect.right >= screenWdth/2  && (anchorRect.left + popupWidth) <= screenWdth){
							xPos = (anchorRect.right/2)-(popupWidth / 2);
						}else if (anchorRect.right == screenWdth	|| (anchorRect.left + popupWidth) >= screenWdth){
							xPos = anchorRect.left-window.getWidth();

						} else {
							xPos = anchorRect.right-getDPI(45);
						}
					}

				}
			}
			
			try 
			{
				default_show_at_Locatoion(parent_view,this.isright?(xPos-(getDPI(40)/2)):xPos, yPos, window);
			} 
			catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
		catch(WindowManager.BadTokenException w)
		{
			w.printStackTrace();
			System.out.println("Display Popup : BadTokenException -> "+w);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows at absolute screen coordinates; BadTokenException, raised when the parent's window
	 * token is invalid, is printed and swallowed.
	 */
	public void default_show_at_Locatoion(View parent_view, int xPos, int yPos,
			PopupWindow window) 
	{
		try
		{
			window.showAtLocation(parent_view, Gravity.NO_GRAVITY, xPos, yPos);
		}
		catch(WindowManager.BadTokenException b)
		{
			b.printStackTrace();
		}
	}
	/**
	 * Same as default_show_at_Locatoion but moves the popup 5dp right.
	 */
	public void default_show_at_Locatoion_BY_Umer(View parent_view, int xPos, int yPos,
			PopupWindow window) 
	{
		try
		{
			window.showAtLocation(parent_view, Gravity.NO_GRAVITY, xPos+getDPI(5), yPos);
		}
		catch(WindowManager.BadTokenException b)
		{
			b.printStackTrace();
		}
	}

	
	/**
	 * Adds one 35dp triangle ImageView to the edge strip named by whichArrow and makes that strip
	 * visible; an unknown code adds nothing. For codes 1 and 2, requestedX is a horizontal offset;
	 * for 3 and 4 it is a vertical offset.
	 */
	private void showArrow(int whichArrow, int requestedX) {
		try {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(getDPI(35), getDPI(35));
			
			ImageView arrowView =new ImageView(this.context);
			arrowView.setBackgroundResource(R.drawable.trianglewhite);
			switch (whichArrow) {
			// Precedence subtracts half of 45dp from requestedX. Example at 160 dpi: offset 250
			// gives a left margin of 250 - 22 = 228. A nonzero bottomArrowMargin adds that many dp
			// first.
			case 1:
				//arrow below the content
				if((bottomArrowMargin==0))
					param.setMargins(requestedX-getDPI(45)/ 2, 0, 0, 0);
				else
					param.setMargins((requestedX+getDPI(bottomArrowMargin)) -getDPI(45)/ 2, 0, 0, 0);

				arrowView.setLayoutParams(param);
				rlyout_bottom.setVisibility(View.VISIBLE);
				arrowView.setRotation(180);
				rlyout_bottom.addView(arrowView);
				break;

			case 2:
				//arrow above the content
				if((topArrowMargin==0))
					param.setMargins(requestedX-getDPI(45)/ 2, 0, 0, 0);
				else
					param.setMargins((requestedX+getDPI(topArrowMargin)) -getDPI(45)/ 2, 0, 0, 0);

				arrowView.setLayoutParams(param);
				rlyout_top.setVisibility(View.VISIBLE);
				arrowView.setRotation(0);
				rlyout_top.addView(arrowView);
				break;

			// Pulls the arrow up by a further 12dp once the adjusted offset exceeds 12dp. Example
			// at 160 dpi with MarginTop 0: offset 300 gives a top margin of 288. Smaller values
			// are used unchanged so the arrow stays inside the strip.
			case 3:
				//arrow on the left side
				int likeLeft=requestedX-getDPI(MarginTop);
				if(likeLeft>getDPI(12))
					param.setMargins(0, likeLeft-getDPI(12),0,0);
				else
					param.setMargins(0, likeLeft,0,0);
				
				arrowView.setLayoutParams(param);
				rlyout_left.setVisibility(View.VISIBLE);
				arrowView.setRotation(270);
				rlyout_left.addView(arrowView);
				break;

			// Same vertical rule using MarginBottom. The arrow lands in the right strip, but the
			// left strip is made visible too.
			case 4:
				//arrow on the right side
				int likeRight=requestedX-getDPI(MarginBottom);
				if(likeRight>getDPI(12))
					param.setMargins(0, likeRight-getDPI(12),0,0);
				else
					param.setMargins(0, likeRight,0,0);

				arrowView.setLayoutParams(param);
				rlyout_left.setVisibility(View.VISIBLE);
				rlyout_right.setVisibility(View.VISIBLE);
				arrowView.setRotation(90);
				rlyout_right.addView(arrowView);
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns {x, y, offset, arrow code}; if an exception occurs, the array comes back all zeros.
	 * The popup goes left of the anchor with a right-edge arrow (4) when it fits there; otherwise
	 * it goes to the anchor's right with a left-edge arrow (3).
	 */
	private int[] getleft(Rect anchorRect,int screenWdth,int screenHeight,View anchor_view,int popupWidth,int popupHeight)
	{
		int[] arry=new int[4];
		try
		{
			int x=0;
			int y=0;
			int offset=0;
			int showarrow=4;
				if(anchorRect.left-popupWidth>=0)
				{
				 x=anchorRect.left-popupWidth;
				 if(x<0)
					 x=0;
				}
				else{
					
					 x=anchorRect.right;
					 showarrow=3;
				}
				
				int dyTop = anchorRect.top;
				int dyBottom = screenHeight - anchorRect.bottom;
				// When the anchor is in the lower half, popup and anchor bottoms are aligned.
				// Example: anchor 1000 to 1100, popup 400 gives y = 700, offset = 1050 - 700 - 50
				// = 300, the anchor top within the popup. A popup taller than the space above is
				// centred on the anchor's bottom instead.
				boolean onTop = dyTop > dyBottom;
				if(onTop)
				{
					y = anchorRect.bottom - popupHeight;
					if (popupHeight > dyTop) {
						y  = anchorRect.bottom - (popupHeight / 2);
						}
					offset = anchorRect.centerY() - y;
					offset-=anchorRect.height()/2;

				}
				else
				{
					 y = anchorRect.top;
					 
					if (popupHeight > dyBottom) {
						y = anchorRect.bottom - (popupHeight / 2);
						}
					offset = anchorRect.centerY() - y;
					offset-=anchorRect.height()/2;

				}
				
				arry[0]=x;
				arry[1]=y;
				arry[2]=offset;
				arry[3]=showarrow;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return arry;
		
	}
	/**
	 * Mirror of getleft with the preferred side reversed: the popup goes right of the anchor,
	 * overlapping it by 45dp, with arrow 3. When it would pass the screen's right edge, it moves
	 * to the anchor's left with arrow 4.
	 */
	private int[] getright(Rect anchorRect, int screenWdth,
			int screenHeight, View anchor_view, int popupWidth, int popupHeight) 
	{
		int[] arry=new int[4];
		try
		{
			int x=0;
			int y=0;
			int offset=0;
			int showarrow=4;

				if(anchorRect.right+popupWidth>screenWdth)
				{
				 x=anchorRect.left-popupWidth;
				 if(x<0)
					 x=0;
				}
				else
				{
					 x=anchorRect.right-getDPI(45);
					 showarrow=3;
				}
				 
				int dyTop = anchorRect.top;
				int dyBottom = screenHeight - anchorRect.bottom;
				boolean onTop = dyTop > dyBottom;
				if(onTop)
				{
					y = anchorRect.bottom - popupHeight;
					if (popupHeight > dyTop) {
						y  = anchorRect.bottom - (popupHeight / 2);
						}
					offset = anchorRect.centerY() - y;
					offset-=anchorRect.height()/2;

				}
				else{
					y = anchorRect.top;
					if (popupHeight > dyBottom) {
						 y= anchorRect.bottom - (popupHeight / 2);
						
						}
					offset = anchorRect.centerY() - y;
					// Subtracts a third of the anchor height here, unlike the other three vertical
					// cases, which subtract half.
					offset-=anchorRect.height()/3;

				}
				
				arry[0]=x;
				arry[1]=y;
				arry[2]=offset;
				arry[3]=showarrow;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return arry;
		
	}
	// converts a dp value to pixels for the current screen density
	private int getDPI(int dpiSize)
	{
		
		// Density is read from the Activity's display on every call. The dp value is multiplied
		// before dividing by 160, so the integer result loses less. Example: 45dp at 480 dpi gives
		// 45*480/160 = 135 px.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int densityDpi = displaymetrics.densityDpi;
		return dpiSize*densityDpi/DisplayMetrics.DENSITY_DEFAULT;
		
		
	}

	public void setTopMargin(int top)
	{
		mTop=top;
	}
	public void setLeftMargin(int left)
	{
		mLeft=left;
	}
	public void setRightMargin(int right)
	{
		mRight=right;
	}
	public void setBottomMargin(int bottom)
	{
		mBottom=bottom;
	}
	
	/**
	 * These two setters store values that the show methods never read, since both compute local
	 * width and height from the measured content.
	 */
	public void setPpoupWidth(int width)
	{
		this.popupWidth=width;
	}
	
	public void setPpoupHeight(int height)
	{
		this.popupHeight=height;
	}
	
	/**
	 * Arrow margins are in dp and are converted inside showArrow, unlike the pixel container
	 * margins above.
	 */
	public void setMarginArrowBottom(int bottom)
	{
		this.MarginBottom=bottom;
	}
	public void setMarginArrowTop(int top)
	{
		this.MarginTop=top;
	}
	public void setisresize(boolean resize)
	{
		this.isresizewidow=resize;
	}
	public void setPopupArrowTopMargin(int TopMargin)
	{
		this.topArrowMargin=TopMargin;
	}
	public void setPopupArrowBotomMargin(int BottomMargin)
	{
		this.bottomArrowMargin=BottomMargin;
	}
	public void isRed(boolean isRed)
	{
		this.IS_RED=isRed;
	}
}
