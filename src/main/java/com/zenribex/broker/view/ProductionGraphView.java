/*
 * Draws a bar chart of production volume per time period, lets the user pick a bar by touch or by
 * arrow buttons, and shows summary figures. setProduction stores the data and sizes the view to
 * 85% of the screen height. onFinishInflate registers a one-shot layout listener that records the
 * bar area's size and then calls setDetails, which builds the bars, highlights the newest one and
 * wires touch and arrow input. Every selection goes through setColor, which updates
 * highlightedBar, the value and time labels and the arrows. setDetails does nothing until both a
 * layout height and non-empty periods exist, so if data arrives after layout, setDetails must be
 * called again.
 */
package com.zenribex.broker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenribex.R;
import com.zenribex.broker.model.HsBrokerReportProduction;
import com.zenribex.broker.model.HsBrokerReportProductionTimePeriod;
import com.zenribex.databinding.ProductionGraphBinding;
import com.zenribex.util.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ProductionGraphView extends LinearLayout
{
	private Context context;
	private ProductionGraphBinding binding;
	private HsBrokerReportProduction production;
	private List<HsBrokerReportProductionTimePeriod> timePeriods;
	/**
	 * Index into timePeriods of the selected bar; setColor writes it and the arrow listener steps
	 * it by one.
	 */
	private int highlightedBar;
	/**
	 * Start point of a touch; prevX is reset to 0 after the first move, which marks the gesture
	 * direction as already measured.
	 */
	private float prevX, prevY;
	private int layoutWidth;
	private int layoutHeight;
	/**
	 * Pixel height for zero-volume bars so that they still show.
	 */
	private final int MINIMUM_BAR_HEIGHT = 5;
	/**
	 * Loaded in onFinishInflate; setColor starts it, so setColor depends on inflation having
	 * finished.
	 */
	private Animation bounce;
	
	public ProductionGraphView(Context context)
	{
		this(context, null);
	}
	
	public ProductionGraphView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public ProductionGraphView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init()
	{
		binding = ProductionGraphBinding.inflate(LayoutInflater.from(context), this);
	}
	
	public void setHeaderTitle(String title)
	{
	}
	
	public void setMoreInfoOnClickListener(OnClickListener onClickListener)
	{
		binding.noProductionMoreInfo.setOnClickListener(onClickListener);
	}
	
	/**
	 * Called on the inflate event, after the views are bound.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		ViewTreeObserver observer = binding.bars.getViewTreeObserver();
		
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressWarnings("deprecation")
			public void onGlobalLayout()
			{
				layoutWidth = binding.bars.getWidth();
				// The height available to bars is the root's height less the clHolder section's
				// height.
				layoutHeight = binding.getRoot().getHeight() - binding.clHolder.getHeight();
				if(layoutWidth != 0 && layoutHeight != 0)
				{
					// Removing the listener once both sizes are nonzero makes setDetails run only
					// once from layout.
					binding.bars.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Now set the graph details after we get the view dimensions.
					setDetails();
				}
			}
			
		});
		bounce = AnimationUtils.loadAnimation(context, com.zenribex.citysnap.R.anim.production_graph_bar_bounce);
	}
	
	@SuppressWarnings("ReturnValueIgnored")
	public void setDetails()
	{
		if(layoutHeight == 0 || timePeriods == null || timePeriods.isEmpty())
			return;
		
		// Get maximum volume value.
		long maxVolume = 0;
		for(HsBrokerReportProductionTimePeriod timePeriod : timePeriods)
		{
			if(timePeriod.getVolume() > maxVolume)
				maxVolume = timePeriod.getVolume();
		}
		
		binding.bars.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		for(int i = 0; i < timePeriods.size(); i++)
		{
			LinearLayout graphBarContainer = (LinearLayout) inflater.inflate(R.layout.production_bar_view, binding.content, false);
			View barView = graphBarContainer.findViewById(R.id.barView);
			LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
			
			// Determine height of this bar relative to the graph height.
			if(timePeriods.get(i).getVolume() != 0)
			{
				// The largest volume fills 92% of the height. For example, with layoutHeight 1000,
				// volume 50 and maxVolume 200, the height is round(1000 × 0.25 × 0.92) = 230.
				barParams.height = Math.round((layoutHeight * ((float) timePeriods.get(i).getVolume() / (float) maxVolume)) * .92f);
			}
			else
			{
				barParams.height = MINIMUM_BAR_HEIGHT;
			}
			
			// A year label and dividing line go on the first bar and on each bar whose year
			// differs from the previous bar's, marking year boundaries.
			if(i == 0)
			{
				TextView year = graphBarContainer.findViewById(R.id.year);
				graphBarContainer.findViewById(R.id.dividing_line).setVisibility(VISIBLE);
				year.setVisibility(VISIBLE);
				year.setText(String.valueOf(timePeriods.get(i).getYear()));
			}
			else if(timePeriods.get(i).getYear() != timePeriods.get(i - 1).getYear())
			{
				TextView year = graphBarContainer.findViewById(R.id.year);
				graphBarContainer.findViewById(R.id.dividing_line).setVisibility(VISIBLE);
				year.setVisibility(VISIBLE);
				year.setText(String.valueOf(timePeriods.get(i).getYear()));
			}
			barView.setLayoutParams(barParams);
			// setColor matches this index tag against its argument to find the selected bar.
			graphBarContainer.setTag(i);
			binding.bars.addView(graphBarContainer);
		}
		
		// Set newest color to be highlighted blue.
		setColor(timePeriods.size() - 1);
		
		// Down records the start point. The first move measures the angle from horizontal, and
		// under 20 degrees the parent stops intercepting, so a sideways drag scrubs bars instead
		// of scrolling. Up hands control back to the parent.
		binding.bars.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				int widthPixel = (int) event.getX();
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN :
					{
						prevX = (int) event.getX();
						prevY = (int) event.getY();
						break;
					}
					case MotionEvent.ACTION_MOVE :
					{
						if(prevX != 0)
						{
							float currentX = event.getX();
							float currentY = event.getY();
							
							float d = distance(currentX, prevX, currentY, prevY);
							float dX = distance(currentX, prevX, currentY, currentY);
							// dX / d is the cosine of the drag angle. For a move of 10 px across
							// and 3 px down, d ≈ 10.44 and the angle ≈ 16.7°, so the drag is
							// claimed.
							double dAngle = Math.abs(Math.toDegrees(Math.acos(dX / d)));
							
							if(dAngle < 20.0)
							{
								v.getParent().requestDisallowInterceptTouchEvent(true);
							}
							prevX = 0;
						}
						break;
					}
					case MotionEvent.ACTION_UP :
					{
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
					default :
						break;
				}
				
				// Every event, including down and up, reselects the bar under the finger. For a
				// 600 px wide view with 12 periods, each item is 50 px, and x = 130 gives the
				// integer quotient 2, so bar 2.
				int widthOfItem = v.getWidth() / timePeriods.size();
				
				// Update arrows and text when graph is touched.
				double selectedBar = Math.ceil(widthPixel / widthOfItem);
				
				// Positions past the last whole item, such as the rounding remainder at the right
				// edge, and drags past the left edge leave the selection unchanged.
				if(selectedBar >= 0 && selectedBar < timePeriods.size())
					setColor((int) selectedBar);
				
				return true;
			}
		});
		
		binding.lastVolume.setText(StringUtil.inDollars(production.getVolumeLastYear(), true));
		binding.lastSides.setText(String.valueOf(production.getSidesLastYear()));
		binding.priorVolume.setText(StringUtil.inDollars(production.getVolumePriorYear(), true));
		binding.priorSides.setText(String.valueOf(production.getSidesPriorYear()));
		
		// The change is a fraction whose sign picks the arrow. For example, -0.153 shows a down
		// arrow and "15.3% YoY". A zero change leaves the text and drawable as they were.
		float percentChange = production.getVolumePercentChange();
		int drawableID = com.zenribex.shared_res.R.drawable.percent_arrow_up;
		
		if(percentChange < 0)
			drawableID = com.zenribex.shared_res.R.drawable.percent_arrow_down;
		
		percentChange = Math.abs(percentChange);
		
		if(percentChange != 0)
		{
			binding.percentChange.setText(String.format(Locale.US, "%.1f", (percentChange * 100)) + "% YoY");
			binding.percentChange.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, drawableID), null, null, null);
		}
		
		binding.leftArrow.setOnClickListener(clickListener);
		binding.rightArrow.setOnClickListener(clickListener);
	}
	
	/**
	 * Arguments are ordered x1, x2, y1, y2, not as two points.
	 */
	private float distance(float x1, float x2, float y1, float y2)
	{
		return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}
	
	/**
	 * Hides the left arrow on the first bar and the right arrow on the last (both with one bar), so
	 * arrow clicks cannot step outside the list.
	 */
	public void checkArrowVisibility()
	{
		if(highlightedBar == 0)
		{
			binding.leftArrow.setVisibility(INVISIBLE);
			binding.rightArrow.setVisibility(timePeriods.size() > 1 ? VISIBLE : INVISIBLE);
		}
		else if(highlightedBar == timePeriods.size() - 1)
		{
			binding.rightArrow.setVisibility(INVISIBLE);
			binding.leftArrow.setVisibility(VISIBLE);
		}
		else
		{
			binding.leftArrow.setVisibility(VISIBLE);
			binding.rightArrow.setVisibility(VISIBLE);
		}
	}
	
	// Change highlighted bar's color.
	public void setColor(int id)
	{
		for(int i = 0; i < binding.bars.getChildCount(); i++)
		{
			LinearLayout singleBar = (LinearLayout) binding.bars.getChildAt(i);
			View barLayout = ((LinearLayout) singleBar.getChildAt(1)).getChildAt(1);
			if(singleBar.getTag().equals(id))
			{
				barLayout.startAnimation(bounce);
				barLayout.setBackgroundResource(com.zenribex.citysnap.R.drawable.rounded_corner_blue);
				highlightedBar = id;
			}
			else
			{
				barLayout.clearAnimation();
				barLayout.setBackgroundResource(com.zenribex.citysnap.R.drawable.rounded_corners);
			}
		}
		binding.value.setText(getValueText(id));
		binding.time.setText(getTimeText(id));
		checkArrowVisibility();
	}
	
	public void setProduction(HsBrokerReportProduction production)
	{
		this.production = production;
		timePeriods = production.getTimePeriods();
		
		TypedArray actionBarStyledAttributes = getContext().getTheme().obtainStyledAttributes(
			new int[]{android.R.attr.actionBarSize});
		
		// The cast requires the parent to be a FrameLayout and the view to already have layout
		// params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		
		// Sets the height to 85% of the screen height in pixels. Changing it triggers a new
		// layout, which the layout listener uses to measure.
		lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * .85);
		
		setLayoutParams(lp);
		invalidate();
		actionBarStyledAttributes.recycle();
	}
	
	/**
	 * Moves the selection one bar left or right, then reselects it through setColor so the colors,
	 * labels and arrows stay consistent.
	 */
	private OnClickListener clickListener = new OnClickListener()
	{
		
		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			if(id == R.id.left_arrow)
			{
				highlightedBar--;
			}
			else if(id == R.id.right_arrow)
			{
				highlightedBar++;
			}
			
			setColor(highlightedBar);
		}
	};
	
	/**
	 * A zero-volume period shows the no-transactions string; otherwise its dollar volume and sides
	 * are filled into the sides format.
	 */
	private String getValueText(int idx)
	{
		if(timePeriods.get(idx).getVolume() == 0)
			return context.getString(com.zenribex.citysnap.R.string.no_transactions);
		
		return String.format(context.getString(com.zenribex.citysnap.R.string.sides_graph_format),
			StringUtil.inDollars(timePeriods.get(idx).getVolume(), true), timePeriods.get(idx).getSides());
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getTimeText(int id)
	{
		HsBrokerReportProductionTimePeriod tp = timePeriods.get(id);
		DateFormat dateFormat = new SimpleDateFormat(context.getString(com.zenribex.citysnap.R.string.production_graph_date_format),
			Locale.US);
		
		if(tp.isPartial())
			return String.format(context.getString(com.zenribex.citysnap.R.string.partial_format),
				String.valueOf(tp.getTimePeriodOrdinal()),
				context.getString(com.zenribex.citysnap.R.string.partial));
		else
			return String.format(context.getString(com.zenribex.citysnap.R.string.time_graph_format),
				String.valueOf(tp.getTimePeriodOrdinal()), dateFormat.format(tp.getStartDate()),
				dateFormat.format(tp.getEndDate()));
	}
	
	public void showEmptyCard()
	{
		// Swaps the chart content for the no-production container; the more-info listener set
		// earlier applies inside it.
		binding.agentNoProductionContainer.setVisibility(VISIBLE);
		binding.content.setVisibility(GONE);
	}
}
