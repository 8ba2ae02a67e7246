/*
 * Shows downloaded images as a list of three-image rows and switches that list between a view mode
 * and a delete mode. onResume reads records from DownloadDatabaseHelper, packs them into GridRow
 * items with fillGrid, hands them to a DownloadAdapter and configures the shared TitleBar.
 * enterDeleteMode and exitDeleteMode flip the adapter's edit mode, the title-bar buttons and the
 * tab bar. They also set the static isActive flag, which decides whether a later onResume rebuilds
 * the list or restores delete mode. Every delete path, whether it starts in a listener class or a
 * menu item, ends in refreshAfterDelete, which rebuilds dataList and items from the adapter's
 * remaining maps. onTouch and onScroll let the list be pulled past either end and spring back on
 * release.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.ui.main.TitleBar;
import com.baidu.wallpaper.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View for display all downloaded images in grid
 * 
 */
public class DownloadManagerFragment extends BaseFragment
		implements
			GestureDetector.OnGestureListener,
			View.OnTouchListener
{
	/**
	 * Static, so it is shared by every instance: true while the screen is shown in view mode, and
	 * false after onPause, onStop or enterDeleteMode.
	 */
	public static boolean managerShown = false;
	/**
	 * True while the grid is in delete mode on screen (MainActivity then animates the title bar
	 * even while another title is shown).
	 */
	public static boolean deleteMode = false;
	/**
	 * Filled in onCreateView; onResume uses its heightPixels as the list height.
	 */
	DisplayMetrics displayMetrics;
	/**
	 * Created in onResume; it holds the row items and the selection, and the click and dialog
	 * listeners read it through this field.
	 */
	DownloadAdapter adapter;
	TitleBar titleBar;
	private ListView listView;
	private int touchStartY;
	private int scrollOffset;
	private final int viewType = 1;
	private RelativeLayout rootLayout;
	private GestureDetector gestureDetector = null;
	private boolean isScrolling = false;
	/**
	 * DownloadItem records in display order; select-all and cancel-all use its indices as the
	 * adapter's selection indices.
	 */
	ArrayList dataList = null;
	/**
	 * Opened on each rebuild in onResume and closed in onPause; the delete paths pass it to the
	 * adapter.
	 */
	DownloadDatabaseHelper dbHelper = null;
	/**
	 * Number of items, not rows, set by fillGrid; GridClickListener uses it to ignore taps on the
	 * empty middle and right cells of a short last row.
	 */
	int itemCount = 0;
	/**
	 * Set true on resume and when delete mode ends; the first touch outside edit mode clears it.
	 */
	public boolean normalMode = true;
	private int pendingCount = 0;
	Menu menu = null;
	LinearLayout footer;
	/**
	 * True in delete mode; it guards the back key, the visibility of the select menu items and
	 * what a cell tap does.
	 */
	boolean editMode;
	/**
	 * GridRow items fed to the adapter; fillGrid appends to it, and refreshAfterDelete clears it
	 * first.
	 */
	ArrayList items;
	boolean footerAdded = false;

	private TextView emptyText = null;
	private ImageView emptyImage = null;
	private Button discover;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// Only inflates the view and sets up shared objects; the list, adapter and empty-state
		// views are bound in onResume, after getView() is available.
		View manageview = inflater.inflate(
				R.layout.downloadmanagerview, container, false);
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// The title bar belongs to the main activity and is shared with other screens, so onPause
		// and onStop hide this screen's buttons on it.
		this.titleBar = getMainActivity().getTitleBar();
		this.gestureDetector = new GestureDetector(this);
		DownloadManagerFragment.managerShown = true;
		// The footer is built once; onResume adds it to the list each time, and onPause removes
		// it.
		footer = (LinearLayout) inflater.inflate(R.layout.managepage_list_footer, null);
		footer.setOnClickListener(new FooterClickListener(this));
		setHasOptionsMenu(true);
		return manageview;
	}

	/**
	 * Groups the downloaded items into rows of three for the grid.
	 * 
	 * @param tmpData
	 *            ArrayList type of DownloadItem
	 */
	private void fillGrid(ArrayList tmpData)
	{

		GridRow tmpRow = null;
		// Counts items, not rows; callers must have created or cleared items, because this method
		// only appends to it.
		itemCount = tmpData.size();
		// Item i goes to row i / 3 and slot i % 3 (left, middle, right). A row is appended when
		// its right slot fills or when i is the last index, so 7 items give rows [0,1,2], [3,4,5]
		// and [6], the last one with empty middle and right slots.
		for (int i = 0; i < tmpData.size(); i++)
		{

			switch (i % 3)
			{
				case 0 :
					tmpRow = new GridRow();
					tmpRow.leftLargePath= ((DownloadItem) tmpData.get(i)).largeSavePath;
					tmpRow.leftLargeHash = ((DownloadItem) tmpData.get(i)).largeUid;
					tmpRow.leftThumbPath = ((DownloadItem) tmpData.get(i)).thumbSavePath;
					tmpRow.leftThumbHash = ((DownloadItem) tmpData.get(i)).thumbUid;
					tmpRow.leftSourcePath = ((DownloadItem) tmpData.get(i)).sourceUid;
					if (i == tmpData.size() - 1)
					{
						items.add(tmpRow);
					}
					break;
				case 1 :

					tmpRow.middleLargePath = ((DownloadItem) tmpData.get(i)).largeSavePath;
					tmpRow.middleLargeHash = ((DownloadItem) tmpData.get(i)).largeUid;
					tmpRow.middleThumbPath = ((DownloadItem) tmpData.get(i)).thumbSavePath;
					tmpRow.middleThumbHash = ((DownloadItem) tmpData.get(i)).thumbUid;
					tmpRow.middleSourcePath = ((DownloadItem) tmpData.get(i)).sourceUid;
					if (i == tmpData.size() - 1)
					{
						items.add(tmpRow);
					}
					break;
				case 2 :
				{
					tmpRow.rightLargePath = ((DownloadItem) tmpData.get(i)).largeSavePath;

					tmpRow.rightLargeHash = ((DownloadItem) tmpData.get(i)).largeUid;
					tmpRow.rightThumbPath = ((DownloadItem) tmpData.get(i)).thumbSavePath;
					tmpRow.rightThumbHash = ((DownloadItem) tmpData.get(i)).thumbUid;
					tmpRow.rightSourcePath = ((DownloadItem) tmpData.get(i)).sourceUid;
					items.add(tmpRow);
					break;
				}
				default :
					break;
			}
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		Logger.debug("moon", "DownloadMange.OnResume");
		Analytics.onEvent(this.getMainActivity(),"DownloadmanageOpen", "open");
		DownloadManagerFragment.managerShown = true;
		normalMode = true;
		// isActive is set by enterDeleteMode and cleared by exitDeleteMode. When false the grid is
		// rebuilt from the database; when true the delete-mode title bar is restored over the
		// existing adapter and selection. A new screen (no adapter yet) is always built: isActive is
		// static and outlives the screen that set it (exit from delete mode, then a new start).
		if (false == isActive || adapter == null)
		{

			dataList = new ArrayList();
			// A new helper on each rebuild, because onPause closes the previous one.
			dbHelper = new DownloadDatabaseHelper(getActivity());
			dataList = dbHelper.getDownloadRecords();
			items = new ArrayList();
			fillGrid(dataList);
			adapter = new DownloadAdapter(getActivity(), items);
			adapter.setEditMode(false);
			emptyText = (TextView) getView().findViewById(R.id.NoDataText);
			rootLayout = (RelativeLayout) getView()
					.findViewById(R.id.manager_relativelayout);
			emptyImage = (ImageView) getView().findViewById(R.id.NoDataPic);
			discover = (Button) getView().findViewById(R.id.discover);
			listView = (ListView) getView().findViewById(R.id.manager_grid);
			Logger.debug("moon", "footerAdded = " + footerAdded);
			// onPause removes the footer, so it is added again on every resume, in both branches.
			listView.addFooterView(footer, null, true);
			footer.setVisibility(View.VISIBLE);
			// With records the background is dark and the empty-state views are hidden; otherwise
			// the background is white and the discover button is shown and wired.
			if (!dataList.isEmpty())
			{
				rootLayout.setBackgroundColor(Color.parseColor("#222324"));
				emptyText.setVisibility(View.GONE);
				emptyImage.setVisibility(View.GONE);
				discover.setVisibility(View.GONE);
			}
			else
			{
				rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				emptyText.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.VISIBLE);
				discover.setVisibility(View.VISIBLE);
				discover.setOnClickListener(new DiscoverClickListener(this));
			}
			this.listView.setAdapter(this.adapter);
			ViewGroup.LayoutParams pm = listView.getLayoutParams();

			// The list is sized to the full display height in pixels.
			pm.height = displayMetrics.heightPixels;
			listView.setLayoutParams(pm);
			titleBar.setTitle(getString(R.string.app_manager_title));

			titleBar.setOptionButtonVisible(false);
			titleBar.setCancelButtonVisible(false);
			titleBar.setExtraButtonVisible(false);
			titleBar.setEditButtonVisible(true);
			listView.setLongClickable(true);
			listView.setOnTouchListener(this);
			getMainActivity().setTabBarVisible(true);
			this.adapter.setItemClickListener(itemClickListener);
			// Edit is disabled when there is nothing to delete.
			if (dataList.size() == 0)
			{
				titleBar.getEditButton().setEnabled(false);
			}
			else
			{
				titleBar.getEditButton().setEnabled(true);
			}
			this.titleBar.setEditButtonListener(new EditButtonClickListener(this));
			this.titleBar.setCancleButtonListener(new CancelClickListener(this));
			editMode = false;
			// Delete starts disabled; cell taps enable it once something is selected.
			titleBar.setButtonEnabled(titleBar.getDeleteButton(), false);
		}
		else
		{
			// Restores delete mode over the existing adapter and list. The delete label shows the
			// count when there is one, so 3 selected gives the delete string followed by (3).
			titleBar.setEditButtonVisible(false);
			titleBar.setCancelButtonVisible(true);
			listView.addFooterView(footer, null, true);
			footer.setVisibility(View.VISIBLE);
			titleBar.setDeleteButtonVisible(true);
			int selectedCount = adapter.getSelectedCount();
			Logger.debug("moon", "selectedCount = " + selectedCount);
			if (0 == selectedCount)
			{
				titleBar.setButtonEnabled(titleBar.getDeleteButton(), false);
			}
			else
			{
				titleBar.setButtonEnabled(titleBar.getDeleteButton(), true);
			}
			this.titleBar.setDeleteButtonText(getString(R.string.downloadmanageact_delete));
			// This branch wires DeleteClickListener, while enterDeleteMode wires
			// TitleDeleteClickListener.
			this.titleBar.setDeleteButtonListener(new DeleteClickListener(this));
			if (0 != selectedCount)
			{
				this.titleBar.setDeleteButtonText(new StringBuilder(getString(R.string.delete))
						.append("(").append(selectedCount).append(")").toString());
			}
			editMode = true;
			deleteMode = true;

			getMainActivity().setTabBarVisible(false);
		}
	}

	private View.OnClickListener itemClickListener = new GridClickListener(this);

	@Override
	public final void onPause()
	{
		DownloadManagerFragment.managerShown = false;
		// Clears the static delete flag but not isActive, so the next onResume restores delete
		// mode if it was on.
		deleteMode = false;
		// The shared title bar is handed back before this screen's buttons are hidden on it.
		getMainActivity().restoreTitleBar();
		titleBar.setEditButtonVisible(false);
		titleBar.setCancelButtonVisible(false);
		this.titleBar.setDeleteButtonVisible(false);
		// The helper is reopened only when onResume rebuilds the list.
		dbHelper.close();
		this.listView.removeFooterView(this.footer);
		getMainActivity().setTabBarVisible(true);
		super.onPause();
		Analytics.onEvent(this.getMainActivity(),"DownloadmanageClosed", "closed");
	}

	@Override
	public final void onStop()
	{
		DownloadManagerFragment.managerShown = false;
		getMainActivity().restoreTitleBar();
		titleBar.setEditButtonVisible(false);
		titleBar.setCancelButtonVisible(false);
		this.titleBar.setDeleteButtonVisible(false);
		super.onStop();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Back is consumed only in delete mode; otherwise false is returned so the caller can
		// handle it. TitleBackClickListener and IconBackClickListener call this with a null event,
		// which this method does not read.
		if (editMode && keyCode == KeyEvent.KEYCODE_BACK)
		{
			exitDeleteMode();
			result = true;
		}
		return (result);
	}

	/**
	 * downY is -1 while no press is tracked; lastY holds the latest move position.
	 */
	private float downY = -1, lastY = 0;

	public boolean onDown(MotionEvent event)
	{
		downY = event.getY();
		return false;
	}

	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
			float velocityY)
	{
		downY = -1;

		return false;
	}

	public void onLongPress(MotionEvent event)
	{
	}

	public boolean onScroll(MotionEvent start, MotionEvent current, float x,
			float y)
	{
		// Returns true when it moves the list itself. If a drag is already running and neither end
		// is visible, the list snaps back to offset 0. Otherwise the list is offset by half the
		// finger travel in two cases: at the top, with the first child's top at 0 and y < 0, or at
		// the bottom with y > 0. A 120-pixel pull therefore shifts the list by 60 pixels.
		boolean result = true;
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();
		int itemCount = this.listView.getCount();
		if (this.isScrolling
				&& (firstVisiblePosition != 0 && lastVisiblePosition != itemCount - 1))
		{
			this.listView.scrollTo(0, 0);
		}
		else
		{
			View firstChild = this.listView.getChildAt(firstVisiblePosition);
			int topY = 0;
			if (firstChild != null)
			{
				topY = firstChild.getTop();
			}

			if (!this.isScrolling)
			{
				// touchStartY is taken only on the first scroll event of a drag; later events
				// measure from it.
				this.touchStartY = (int) current.getRawY();
			}
			if (firstChild != null
					&& (this.isScrolling || firstVisiblePosition == 0 && topY == 0
							&& y < 0))
			{
				// At the top, a downward pull raises rawY, so the offset is negative and scrollTo
				// shows space above the first row.
				this.scrollOffset = this.touchStartY
						- (int) current.getRawY();
				this.listView.scrollTo(0, this.scrollOffset
						/ 2);
			}
			else if (lastVisiblePosition == itemCount - 1 && y > 0)
			{
				this.scrollOffset = this.touchStartY
						- (int) current.getRawY();
				this.listView.scrollTo(0, this.scrollOffset
						/ 2);
			}
			else
			{
				result = false;

			}
		}
		return result;
	}

	public void onShowPress(MotionEvent event)
	{
	}

	public boolean onSingleTapUp(MotionEvent event)
	{
		return false;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// The first touch in view mode clears normalMode.
		if (normalMode && editMode == false)
		{
			normalMode = false;
		}
		boolean result = true;
		int action = event.getAction();
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();
		int itemCount = this.listView.getCount();

		// On release or cancel the drag state resets and, when either end of the list is showing,
		// the overscroll offset snaps back to 0.
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL)
		{
			this.downY = -1;
			this.isScrolling = false;
			if (firstVisiblePosition == 0
					|| lastVisiblePosition == itemCount - 1)
			{
				this.listView.scrollTo(0, 0);
			}
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.downY = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (this.downY == -1)
			{
				this.downY = event.getY();
			}
			this.lastY = event.getY();
			float distance = this.lastY - this.downY;

		}
		// The detector's answer becomes isScrolling, which onScroll reads on the next event;
		// returning it also tells the list whether this listener consumed the touch.
		result = gestureDetector.onTouchEvent(event);
		if (!result)
		{
			this.isScrolling = false;
		}
		else
		{
			this.isScrolling = true;
		}
		return result;
	}

	/**
	 * The app's menu (feedback, exit) plus select-all and cancel-all, which show in delete mode.
	 */
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The menu is cleared first so the two menu files are not inflated on top of items added
		// by another screen.
		menu.clear();
		inflater.inflate(R.menu.mainmenu, menu);
		inflater.inflate(R.menu.downloadmanager, menu);
		this.menu = menu;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu)
	{
		// Another screen may have cleared the menu since it was made.
		MenuItem selectAll = menu.findItem(R.id.SelectAll);
		MenuItem cancelSelectAll = menu.findItem(R.id.CancelSelAll);
		if (selectAll != null && cancelSelectAll != null)
		{
			selectAll.setVisible(editMode);
			cancelSelectAll.setVisible(editMode);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch (item.getItemId())
		{
			case R.id.SelectAll :
			{
				// Selects each unselected index of dataList; the isSelected check stops the toggle
				// from turning off items that are already selected. With 5 items the button then
				// reads delete(5) and is enabled.
				for (int i = 0; i < dataList.size(); i++)
				{

					if (adapter.isSelected(i) == false)
					{
						adapter.toggleSelection(i);
					}
				}

				if (0 != adapter.getSelectedCount())
				{
					this.titleBar.setDeleteButtonText(new StringBuilder(getString(R.string.delete))
							.append("(").append(adapter.getSelectedCount()).append(")").toString());
					titleBar.setButtonEnabled(titleBar.getDeleteButton(), true);
				}
				result = true;
				break;
			}
			case R.id.CancelSelAll :
			{
				cancelSelectAll();
				result = true;
				break;
			}
			case R.id.feedback :
			{
				getMainActivity().showTag("tag_feedback");
				result = true;
				break;
			}
			case R.id.exitapp :
			{

				// Exit is handed to AppExitHelper with the host activity.
				AppExitHelper.exit(getActivity());
				result = true;
				break;
			}
		}

		return result;
	}

	private void cancelSelectAll()
	{
		// The reverse of select-all: it toggles off each selected index, then resets the delete
		// button when no selection is left.
		for (int i = 0; i < dataList.size(); i++)
		{
			if (adapter.isSelected(i))
			{
				adapter.toggleSelection(i);
			}
		}
		if (0 == adapter.getSelectedCount())
		{
			this.titleBar.setDeleteButtonText(getString(R.string.delete));
			titleBar.setButtonEnabled(titleBar.getDeleteButton(), false);
		}
	}

	public final void enterDeleteMode()
	{
		Analytics.onEvent(this.getMainActivity(),"DownloadTitleDel", "TitleDel");
		// Delete stays disabled until a cell is tapped.
		titleBar.setButtonEnabled(titleBar.getDeleteButton(), false);
		Toast.makeText(getActivity(),
				this.getString(R.string.downloadmanageact_clickdelpic),
				Toast.LENGTH_SHORT).show();
		DownloadManagerFragment.managerShown = false;
		normalMode = false;
		adapter.setEditMode(true);
		adapter.notifyDataSetChanged();
		titleBar.setEditButtonVisible(false);
		titleBar.setCancelButtonVisible(true);

		// Cancel and the title icon both act as back, and onKeyDown turns back into exitDeleteMode
		// while editMode is true.
		titleBar.setCancleButtonListener(new TitleBackClickListener(this));
		titleBar.setIconButtonHighlighted(false);
		titleBar.setIconButtonOnClicker(new IconBackClickListener(this));
		this.titleBar.setDeleteButtonVisible(true);
		this.titleBar.setDeleteButtonText(getString(R.string.downloadmanageact_delete));
		this.titleBar
				.setDeleteButtonListener(new TitleDeleteClickListener(this));

		getMainActivity().setTabBarVisible(false);
		editMode = true;
		deleteMode = true;
		// isActive tells the next onResume to restore this mode instead of rebuilding the list.
		isActive = true;
		footer.setVisibility(View.GONE);

	}

	/**
	 * Rebuilds the grid from the items left in the adapter after a delete and
	 * leaves delete mode when nothing is left.
	 */
	static void refreshAfterDelete(DownloadManagerFragment fragment)
	{
		// Each adapter entry is a HashMap with the keys largePath, largeUid, thumPath, thumUid and
		// sourceUid; a missing key returns null, and toString on it throws NullPointerException.
		ArrayList itemList = fragment.adapter.getItemList();
		int count = itemList.size();
		ArrayList newItems = new ArrayList();
		for (int j = 0; j < count; j++)
		{
			DownloadItem item = new DownloadItem();
			item.largeSavePath = ((HashMap) itemList.get(j)).get("largePath").toString();
			item.largeUid = ((HashMap) itemList.get(j)).get("largeUid").toString();
			item.thumbSavePath = ((HashMap) itemList.get(j)).get("thumPath").toString();
			item.thumbUid = ((HashMap) itemList.get(j)).get("thumUid").toString();
			item.sourceUid = ((HashMap) itemList.get(j)).get("sourceUid").toString();
			newItems.add(item);
		}
		// items and dataList are cleared in place rather than replaced, then refilled by fillGrid
		// and the copy loop; notifyDataSetChanged then redraws the list.
		fragment.items.clear();
		fragment.dataList.clear();
		for (int i = 0; i < newItems.size(); i++)
		{
			fragment.dataList.add(newItems.get(i));
		}
		fragment.fillGrid(newItems);
		fragment.adapter.notifyDataSetChanged();
		// When nothing is left, delete mode ends, and that also shows the empty-state views.
		if (newItems.size() == 0)
		{
			fragment.exitDeleteMode();
		}
	}

	public final void exitDeleteMode()
	{
		DownloadManagerFragment.managerShown = true;
		normalMode = true;
		titleBar.setIconButtonHighlighted(false);
		adapter.clearSelection();
		// With an empty list, edit is disabled, the background turns white, and the discover
		// button is wired to ManagerBackClickListener.
		if (dataList.size() == 0)
		{
			titleBar.getEditButton().setEnabled(false);
			rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			emptyText.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.VISIBLE);
			discover.setVisibility(View.VISIBLE);
			discover.setOnClickListener(new ManagerBackClickListener(this));
		}
		else
		{
			rootLayout.setBackgroundColor(Color.parseColor("#222324"));

			titleBar.getEditButton().setEnabled(true);
			emptyText.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);
			discover.setVisibility(View.GONE);
		}

		titleBar.setEditButtonListener(new EditClickListener(this));

		this.adapter.setEditMode(false);
		adapter.notifyDataSetChanged();
		titleBar.setCancelButtonVisible(false);
		titleBar.setDeleteButtonVisible(false);
		titleBar.setEditButtonVisible(true);
		titleBar.setTitle("Manager");
		getMainActivity().setTabBarVisible(true);
		editMode = false;
		deleteMode = false;
		// Cleared so the next onResume rebuilds the list from the database.
		isActive = false;
		titleBar.setTitle(getString(R.string.app_manager_title));

		footer.setVisibility(View.VISIBLE);
	}
}
