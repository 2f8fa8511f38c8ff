package com.ixratia.third.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with section headers: given a StickyListHeadersAdapter, each section's header shows
 * above its first item and the header of the top section stays pinned at the top of the list,
 * pushed away by the next one. Optionally a side list of the sections (setSectionStarts,
 * setSideList, setListOrSideAdapter) follows the section at the top.
 */
public class StickyListHeadersListView extends ListView {

	/** 分组头点击 */
	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	/** 顶部浮动分组头改变 */
	public interface OnStickyHeaderChangedListener {
		void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
	}

	private StickyListHeadersAdapter stickyAdapter;
	private OnHeaderClickListener headerClickListener;
	private OnStickyHeaderChangedListener headerChangedListener;
	/** Header pinned at the top, drawn over the list. */
	private View stickyHeader;
	private long stickyHeaderId;
	private int stickyPosition = -1;
	private int stickyTop;
	private boolean headerDirty = true;
	/** Positions at which the sections of the side list start. */
	private int[] sectionStarts;
	private ListView sideList;
	private ListAdapter sideAdapter;
	private int currentSection = -1;
	private final int touchSlop;
	private boolean headerTouched = false;
	private float downY;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			stickyAdapter = (StickyListHeadersAdapter) adapter;
			stickyHeader = null;
			headerDirty = true;
			adapter = new WrapperAdapter(stickyAdapter);
		} else {
			stickyAdapter = null;
		}
		super.setAdapter(adapter);
	}

	/** A StickyListHeadersAdapter becomes the list's adapter, any other the side list's. */
	public void setListOrSideAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			setAdapter(adapter);
		} else {
			sideAdapter = adapter;
			currentSection = -1;
		}
	}

	/** 分组起始位置 */
	public void setSectionStarts(int[] starts) {
		this.sectionStarts = starts;
		this.currentSection = -1;
	}

	/** 跟随显示当前分组的侧边列表 */
	public void setSideList(ListView list) {
		this.sideList = list;
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		this.headerClickListener = listener;
	}

	public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
		this.headerChangedListener = listener;
	}

	/** 分隔线 */
	public void setListDivider(Drawable divider) {
		setDivider(divider);
	}

	/** 第一个可见条目的位置 */
	public int getFirstVisibleItemPosition() {
		return getFirstVisiblePosition();
	}

	/** 滚动到指定位置 */
	public void scrollToPosition(int position) {
		setSelection(position);
	}

	private boolean isSectionStart(int position) {
		return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		if (stickyAdapter == null || getChildCount() == 0 || first >= stickyAdapter.getCount()) {
			stickyHeader = null;
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		long id = stickyAdapter.getHeaderId(first);
		if (stickyHeader == null || headerDirty || id != stickyHeaderId) {
			final boolean changed = stickyHeader == null || id != stickyHeaderId;
			stickyHeader = stickyAdapter.getHeaderView(first, stickyHeader, this);
			if (stickyHeader.getLayoutParams() == null) {
				stickyHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
			stickyHeaderId = id;
			stickyPosition = first;
			headerDirty = false;
			if (changed) {
				post(new Runnable() {
					@Override
					public void run() {
						onStickyHeaderChanged();
					}
				});
			}
		}
		// the next section's header pushes the pinned one up
		int headerHeight = stickyHeader.getHeight();
		stickyTop = getPaddingTop();
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getTop() >= getPaddingTop() + headerHeight) {
				break;
			}
			if (child instanceof WrapperView && ((WrapperView) child).header != null
					&& ((WrapperView) child).header.getVisibility() == View.VISIBLE) {
				stickyTop = child.getTop() - headerHeight;
				break;
			}
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
		canvas.translate(getPaddingLeft(), stickyTop);
		stickyHeader.draw(canvas);
		canvas.restore();
	}

	/** Tells the listener and lets the side list follow the section now at the top. */
	private void onStickyHeaderChanged() {
		if (stickyHeader == null) {
			return;
		}
		if (headerChangedListener != null) {
			headerChangedListener.onStickyHeaderChanged(this, stickyHeader, stickyPosition, stickyHeaderId);
		}
		if (sectionStarts != null && sectionStarts.length > 0) {
			int section = 0;
			for (int i = 0; i < sectionStarts.length; i++) {
				if (sectionStarts[i] <= stickyPosition) {
					section = i;
				}
			}
			if (section != currentSection) {
				currentSection = section;
				if (sideAdapter instanceof BaseAdapter) {
					((BaseAdapter) sideAdapter).notifyDataSetChanged();
				}
				if (sideList != null) {
					sideList.smoothScrollToPosition(section);
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// a tap on the pinned header goes to the header listener instead of the row below it
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			headerTouched = headerClickListener != null && stickyHeader != null && downY >= stickyTop
					&& downY < stickyTop + stickyHeader.getHeight();
		} else if (headerTouched && action == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
			headerTouched = false;
		} else if (headerTouched && action == MotionEvent.ACTION_UP) {
			headerTouched = false;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			headerClickListener.onHeaderClick(this, stickyHeader, stickyPosition, stickyHeaderId, true);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** A row: the section header (shown on a section's first item) above the item view. */
	private static class WrapperView extends LinearLayout {
		View header;
		View item;
		int position;

		WrapperView(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
		}
	}

	/** Wraps the sticky adapter's items with their headers. */
	private class WrapperAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter delegate;

		WrapperAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					headerDirty = true;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					headerDirty = true;
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return delegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(getContext());
			wrapper.position = position;
			View item = delegate.getView(position, wrapper.item, wrapper);
			if (item != wrapper.item) {
				if (wrapper.item != null) {
					wrapper.removeView(wrapper.item);
				}
				if (item.getParent() instanceof ViewGroup) {
					((ViewGroup) item.getParent()).removeView(item);
				}
				wrapper.item = item;
				wrapper.addView(item);
			}
			if (isSectionStart(position)) {
				View header = delegate.getHeaderView(position, wrapper.header, wrapper);
				if (header != wrapper.header) {
					if (wrapper.header != null) {
						wrapper.removeView(wrapper.header);
					}
					if (header.getParent() instanceof ViewGroup) {
						((ViewGroup) header.getParent()).removeView(header);
					}
					wrapper.header = header;
					wrapper.addView(header, 0);
					header.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (headerClickListener != null) {
								headerClickListener.onHeaderClick(StickyListHeadersListView.this, v,
										wrapper.position, delegate.getHeaderId(wrapper.position), false);
							}
						}
					});
				}
				header.setVisibility(View.VISIBLE);
			} else if (wrapper.header != null) {
				wrapper.header.setVisibility(View.GONE);
			}
			return wrapper;
		}
	}
}
