/*
 * Presents a MenuModel as a list through the inner MenuAdapter, which hides the first
 * itemIndexOffset items and the menu's expanded item. Clicks are mapped through that adapter and
 * passed to menu.performItemAction. onSubMenuSelected builds and shows an alert dialog for a
 * submenu, using a new presenter and a SubMenuDialogHelper that acts as callback and dismiss
 * listener. menu must be set, normally by initForMenu, before the adapter is built or used,
 * because every adapter method reads it.
 */
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.view.menu.ExpandedMenuView;

import com.dralatro.anyvideoconvg.R;

import java.util.ArrayList;

public class MenuPopupPresenter implements MenuPresenterContract, AdapterView.OnItemClickListener {
	public Context context;
	public LayoutInflater inflater;
	public MenuModel menu;

	public int itemLayoutRes;
	public int themeRes;

	public MenuPresenterContract.Callback callback;
	public ExpandedMenuView expandedMenuView;


	public MenuPopupPresenter(Context context,
							   int itemLayout) {
		itemLayoutRes = itemLayout;
		// themeRes 0 means initForMenu does no theme wrapping.
		themeRes = 0;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}


	@Override
	public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
		if (callback != null) {
			callback.onCloseMenu(menu, allMenusAreClosing);
		}
	}

	@Override
	public boolean flagActionItems() {
		return false;
	}

	@Override
	public void setCallback(MenuPresenterContract.Callback newCallback) {
		callback= newCallback;
	}

	@Override
	public boolean onSubMenuSelected(SubMenuModel subMenu) {
		// A submenu with no visible items is not opened, and false tells the caller nothing was
		// handled.
		if (!subMenu.hasVisibleItems()) {
			return false;
		}

		// Helper that shows the submenu as a dialog
		SubMenuDialogHelper subMenuDialogHelper =
				new SubMenuDialogHelper(subMenu);

		// The dialog is built with the menu's context.
		MenuModel parentMenu = subMenuDialogHelper.menu;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentMenu.context);

		// A fresh presenter with the list-menu item layout serves the submenu, and the helper
		// becomes its callback.
		MenuPopupPresenter presenter=new MenuPopupPresenter(dialogBuilder.params.a,
				R.layout.abc_list_menu_item_layout);

		subMenuDialogHelper.presenter=presenter;
		subMenuDialogHelper.presenter.setCallback(subMenuDialogHelper);

		MenuModel subMenu1=subMenuDialogHelper.menu;
		subMenu1.addMenuPresenter(subMenuDialogHelper.presenter, subMenu1.context);
		// getAdapter builds a MenuAdapter whose constructor reads this presenter's menu, so that
		// menu must already be set at this point.
		ListAdapter adapter=subMenuDialogHelper.presenter.getAdapter();
		// A header view replaces the header title and icon
		AlertController.b params = dialogBuilder.params;
		params.l = adapter;
		params.m = subMenuDialogHelper;
		// A header view, when present, is used; otherwise the menu's header icon and title are
		// passed on.
		View headerView = parentMenu.headerView;
		if (headerView != null) {
			params.g = headerView;
		}
		else {
			params.d = parentMenu.headerIcon;
			params.f = parentMenu.headerTitle;
		}

		dialogBuilder.params.k=subMenuDialogHelper;

		subMenuDialogHelper.dialog=dialogBuilder.create();
		subMenuDialogHelper.dialog.setOnDismissListener(subMenuDialogHelper);

		WindowManager.LayoutParams lp = subMenuDialogHelper.dialog.getWindow().getAttributes();
		// The window type and input-method flag are set on the attributes before show() is called.
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		lp.flags |= android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		subMenuDialogHelper.dialog.show();

		// The callback hears about the submenu only after its dialog is shown, and true marks the
		// selection as handled.
		if (callback != null) {
			callback.onOpenSubMenu(subMenu);
		}

		return true;
	}


	@Override
	public void updateMenuView(boolean cleared) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initForMenu(Context context, MenuModel menu) {
		// A nonzero theme wraps the given context and rebuilds the inflater. Otherwise the context
		// is replaced only when one is already set, which the constructor always does, and any
		// existing inflater is kept.
		if (themeRes != 0) {
			final ContextThemeWrapper wrappedContext =
					new ContextThemeWrapper(context, themeRes);
			this.context = wrappedContext;
			inflater = LayoutInflater.from(wrappedContext);
		} else if (this.context != null) {
			this.context = context;
			if (inflater == null) {
				inflater = LayoutInflater.from(this.context);
			}
		}
		this.menu = menu;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}



	public MenuAdapter adapter;

	/**
	 * The adapter is created lazily, once; later calls return the same instance. Until then,
	 * updateMenuView and initForMenu skip their refresh.
	 */
	public ListAdapter getAdapter() {
		if (adapter == null) {
			adapter = new MenuAdapter();
		}
		return adapter;
	}

	@Override
	public boolean expandItemActionView(MenuModel menu, MenuEntry item) {
		return false;
	}


	@Override
	public boolean collapseItemActionView(MenuModel menu, MenuEntry item) {
		return false;
	}

	public class MenuAdapter extends BaseAdapter {
		public int expandedIndex = -1;

		public MenuAdapter() {
			updateExpandedIndex();
		}

		@Override
		public int getCount() {
			menu.prepareItems();
			ArrayList<MenuEntry> items = menu.listItems;

			// Example: 6 items, itemIndexOffset 1 and an expanded item present give 6 − 1 − 1 = 4
			// rows.
			int count = items.size() - itemIndexOffset;
			if (expandedIndex < 0) {
				return count;
			}

			// We have a valid expanded index, so we need to subtract one in order
			// to not show the expanded item in the list of section items
			return count - 1;
		}

		@Override
		  public long getItemId(int position) {
			// The position serves as the item id
			return position;
		}

		@Override
		  public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(itemLayoutRes, parent, false);
			}

			MenuViewContract.ItemView itemView = (MenuViewContract.ItemView) convertView;
			itemView.initialize(getItem(position), 0);

			return convertView;
		}

		@Override
		  public MenuEntry getItem(int position) {
			menu.prepareItems();
			ArrayList<MenuEntry> items =menu.listItems;

			// Skip the offset items, and the expanded item if it comes before this position.
			position += itemIndexOffset;

			// Example: itemIndexOffset 1 and expandedIndex 3. Position 2 becomes 3, which reaches
			// the expanded index and is bumped to 4, so the expanded item is skipped. Position 1
			// maps to 2.
			if (expandedIndex >= 0 && position >= expandedIndex) {
				position++;
			}

			return (MenuEntry) items.get(position);
		}

		@Override
		  public void notifyDataSetChanged() {
			// The expanded index is recomputed first so getCount and getItem agree with the
			// refreshed data.
			updateExpandedIndex();
			super.notifyDataSetChanged();
		}

		/**
		 * Linear identity search over the prepared items. The index stays -1 when the menu has no
		 * expanded item or that item is not in the list.
		 */
		public void updateExpandedIndex() {
			MenuEntry expandedItem = menu.expandedItem;
			if (expandedItem != null) {
				menu.prepareItems();
				ArrayList<MenuEntry> items =menu.listItems;
				int size = items.size();
				for (int i = 0; i < size; i++) {
					MenuEntry item = (MenuEntry) items.get(i);
					if (item == expandedItem) {
						expandedIndex = i;
						return;
					}
				}
			}

			expandedIndex = -1;
		}
	}


	/**
	 * Defaults to 0, and nothing in this class changes it.
	 */
	public int itemIndexOffset;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's getItem maps the click position past the offset and the expanded item, so
		// the clicked row matches the action performed.
		menu.performItemAction(adapter.getItem(position), this, 0);
	}
}
