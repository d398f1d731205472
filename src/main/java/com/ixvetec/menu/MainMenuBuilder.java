package com.ixvetec.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.util.Log;

import com.ixvetec.activity.AlbumListActivity;
import com.ixvetec.activity.BlogsTab;
import com.ixvetec.activity.CmsTab;
import com.ixvetec.activity.ForumsMainList;
import com.ixvetec.activity.FriendListActivity;
import com.ixvetec.activity.Home;
import com.ixvetec.activity.MyProfileTab;
import com.ixvetec.activity.NotificationsListActivity;
import com.ixvetec.activity.PrivateMessagesTab;
import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.Features;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;

/**
 * This class contains all the logic about the code to be used for building the main menu to be shown on all top level activities.
 * It also provides the items listener to handle the navigation events coming from this menu.
 */
public class MainMenuBuilder {

	/**
	 * This tag identifies this class in log output.
	 */
	private static final String	TAG												= MainMenuBuilder.class.getSimpleName();
	
	/**
	 * This value is returned by getActivityMenuItemId when no entry matches. It never matches a
	 * real item, so no entry is highlighted.
	 */
	public static final int		MAIN_MENU_UNDEFINED								= -1;
	/**
	 * Menu ids double as indexes into menuItemsData, because getMenuItemData reads
	 * menuItemsData[menuId]. Each id must equal its entry's position in the array, starting at 0
	 * with no gaps.
	 */
	public static final int		MAIN_MENU_HOME									= 0;
	public static final int		MAIN_MENU_FORUMS								= 1;
	public static final int		MAIN_MENU_ARTICLES								= 2;
	public static final int		MAIN_MENU_BLOGS									= 3;
	public static final int		MAIN_MENU_MESSAGES								= 4;
	public static final int		MAIN_MENU_NOTIFICATIONS							= 5;
	public static final int		MAIN_MENU_MY_PROFILE							= 6;
	public static final int		MAIN_MENU_FRIENDS								= 7;
	public static final int		MAIN_MENU_PHOTOS								= 8;

	/**
	 * This colour is applied only to the entry for the screen the user is on.
	 */
	private static final int	CURRENT_MENU_ITEM_COLOR_RESOURCE_ID				= R.color.red;
	
	
	/**
	 * The array order sets both the display order and the id-to-index mapping. Reordering or
	 * inserting entries without renumbering the MAIN_MENU_ constants makes clicks open the wrong
	 * activity.
	 */
	private static MenuItemData[]	menuItemsData = {
				new MenuItemData(R.string.main_menu_home,			R.drawable.ic_menu_home,			MAIN_MENU_HOME,				Home.class)
				,
				new MenuItemData(R.string.main_menu_forums,			R.drawable.ic_menu_forums,			MAIN_MENU_FORUMS,			ForumsMainList.class)
				,
				new MenuItemData(R.string.main_menu_articles,		R.drawable.ic_menu_articles,		MAIN_MENU_ARTICLES,			CmsTab.class)
				,
				new MenuItemData(R.string.main_menu_blogs,			R.drawable.ic_menu_blogs,			MAIN_MENU_BLOGS,			BlogsTab.class)
				,
				new MenuItemData(R.string.main_menu_messages,		R.drawable.ic_menu_messages,		MAIN_MENU_MESSAGES,			PrivateMessagesTab.class)
				,
				new MenuItemData(R.string.main_menu_notifications,	R.drawable.ic_menu_notifications,	MAIN_MENU_NOTIFICATIONS,	NotificationsListActivity.class)
				,
				new MenuItemData(R.string.main_menu_my_profile,		R.drawable.ic_menu_my_profile,		MAIN_MENU_MY_PROFILE,		MyProfileTab.class)
				,
				new MenuItemData(R.string.main_menu_friends,		R.drawable.ic_menu_friends,			MAIN_MENU_FRIENDS,			FriendListActivity.class)
				,
				new MenuItemData(R.string.main_menu_photos,			R.drawable.ic_menu_photos,			MAIN_MENU_PHOTOS,			AlbumListActivity.class)
				,
			};

	
	
	/**
	 * Shows the main menu dialog with the given title, highlighting the item related to the given activity class.
	 * 
	 * @param parentActivity the activity to which the main menu applies, where the menu items are handled.
	 * @param currentMenuActivityClass a class to identify the top level menu (main menu) activity for the current screen.
	 * 
	 * @return true once the menu has been shown.
	 */
	public static boolean showMainMenuDialog(Activity parentActivity, String menuTitle, Class<? extends Activity> currentMenuActivityClass) {
		// An activity class with no menu entry gets -1, and the menu is then shown with nothing
		// highlighted.
		int currentItemId = getActivityMenuItemId(currentMenuActivityClass);
		Dialog mainMenuDialog = createMainMenuDialog(parentActivity, menuTitle, currentItemId);
		mainMenuDialog.show();
		return true;
	}
	
	/**
	 * Creates the main menu dialog with the given title, highlighting the item with the given current item id.
	 * 
	 * @param parentActivity the activity to which the main menu applies, where the menu items are handled.
	 * @param currentMenuItemId identifies the item in the main menu related to the section that is currently being displayed in the calling activity.
	 * 
	 * @return the created main menu dialog.
	 */
	public static Dialog createMainMenuDialog(Activity parentActivity, String menuTitle, int currentMenuItemId) {
		Resources resources = parentActivity.getResources();
		IconContextMenu iconContextMenu = new IconContextMenu(parentActivity);


		// This needs the authenticator's configuration info to be loaded already. Visibility
		// depends on these server feature flags and on the login state read below.
		Features features = ServicesManager.getAuthenticator().getConfigurationInfo().getFeatures();
		boolean loggedin = ServicesManager.getAuthenticator().isUserLogged();

		// Hidden items are skipped but keep their ids. Click handling looks items up by id, not by
		// their position in the visible list.
		for (MenuItemData menuItemData : menuItemsData) {
			if (isMenuItemVisible(features, loggedin, menuItemData)) {
				// Only the matching entry gets the highlight colour. With -1, every entry uses the
				// default add path.
				if (currentMenuItemId == menuItemData.menuId) {
					iconContextMenu.addItem(resources, menuItemData.titleResourceId, menuItemData.iconResourceId, menuItemData.menuId, resources.getColor(CURRENT_MENU_ITEM_COLOR_RESOURCE_ID));
				} else {
					iconContextMenu.addItem(resources, menuItemData.titleResourceId, menuItemData.iconResourceId, menuItemData.menuId);
				}
			}
		}

		// The listener holds the activity so navigation starts from the screen that showed the
		// menu.
		iconContextMenu.setOnClickListener(new MenuOnClickListener(parentActivity));		
		return iconContextMenu.createMenu(menuTitle);
	}


	/**
	 * Gets the identifier of the main menu item related to the specified activity class.
	 *
	 * @param activityClass the activity class for which the identifier of the main menu item has to be returned.
	 * 
	 * @return the identifier of the main menu item related to the specified activity, or -1 if none.
	 */
	private static int getActivityMenuItemId(Class<?> activityClass) {
		int menuItemId = MAIN_MENU_UNDEFINED;
		
		int i=0, n = menuItemsData.length;
		// Classes are compared by identity, and the first match wins. A subclass of a listed
		// activity does not match its parent's entry.
		while (i<n && menuItemsData[i].activityClass != activityClass) {
			i++;
		}
		if (i<n) {
			menuItemId = menuItemsData[i].menuId;
		}
		return menuItemId; 
	}
	
	/**
	 * Gets menu item data related to the specified identifier.
	 *
	 * @param menuId identifies the menu item to be returned.
	 * 
	 * @return MenuItemData object corresponding to the specified menu item id.
	 */
	private static MenuItemData getMenuItemData(int menuId) {
		// This relies on menuId equalling the array index. An id outside 0 to length-1, such as
		// -1, throws ArrayIndexOutOfBoundsException.
		return menuItemsData[menuId];
	}
	
	

	/**
	 * Determines if the main menu item has to be shown according to the user permissions provided by the specified 'features'.
	 *
	 * @param features an object containing flags indicating which section of the portal the user has required permissions to access to.
	 * @param loggedin whether the user is currently logged in.
	 * @param menuItemData the menu item to be shown/hidden.
	 * 
	 * @return true if the specified menu item has to be shown, false otherwise.
	 */
	private static boolean isMenuItemVisible(Features features, boolean loggedin, MenuItemData menuItemData) {
		boolean visible;
		switch (menuItemData.menuId) {
		case MAIN_MENU_HOME:
			visible = true;
			break;
		case MAIN_MENU_FORUMS:
			visible = true;
			break;
		// Articles and blogs depend only on site features and are shown even to logged-out users.
		case MAIN_MENU_ARTICLES:
			visible = features.getCmsenabled();
			break;
		case MAIN_MENU_BLOGS:
			visible = features.getBlogenabled();
			break;
		// Messages, friends and photos need both a login and the matching feature flag.
		// Notifications and profile need only a login.
		case MAIN_MENU_MESSAGES:
			visible = loggedin && features.getPmsenabled();
			break;
		case MAIN_MENU_NOTIFICATIONS:
			visible = loggedin;
			break;
		case MAIN_MENU_MY_PROFILE:
			visible = loggedin;
			break;
		case MAIN_MENU_FRIENDS:
			visible = loggedin && features.getFriendsenabled();
			break;
		case MAIN_MENU_PHOTOS:
			visible = loggedin && features.getAlbumsenabled();
			break;
		// An id not listed here is hidden, so a new entry needs its own case before it can appear.
		default:
			visible = false;
		}
		return visible;
	}


		
	
	/**
	 * Code to be used for handling main menu item click events and for surfing across main screens.
	 */
	protected static class MenuOnClickListener implements IconContextMenu.IconContextMenuOnClickListener {
		
		private Activity					parentActivity;

		
		protected MenuOnClickListener(Activity parentActivity) {
			this.parentActivity = parentActivity;
		}

		
		@Override
		public void onClick(int menuId) {
			MenuItemData menuItemData = MainMenuBuilder.getMenuItemData(menuId);
			Class<?> activityClass = menuItemData.activityClass;
			// Every entry in menuItemsData currently supplies a class, so this is a guard for
			// entries added without one. Such entries are logged by title instead of causing a
			// crash.
			if (activityClass != null) {
				// Clear-top navigation brings an existing instance of the target forward instead
				// of stacking duplicate top-level screens.
				NavigationActivityHelper.startActivityWithClearTop(parentActivity, activityClass);
			} else {
				Log.w(MainMenuBuilder.TAG, "WARNING activity class to start not specified for main menu item " + parentActivity.getString(menuItemData.titleResourceId));
			}
		}
		
	}

	
	/**
	 * Holds the fields for one menu entry: title and icon resources, the id that must equal the
	 * entry's array index, and the activity opened on click.
	 */
	protected static class MenuItemData {
		protected int			titleResourceId;
		protected int			iconResourceId;
		protected int			menuId;
		protected Class<?>		activityClass;
		
		
		public MenuItemData(int titleResourceId, int iconResourceId, int menuId, Class<?> activityClass) {
			this.titleResourceId = titleResourceId;
			this.iconResourceId = iconResourceId;
			this.menuId = menuId;
			this.activityClass = activityClass;
		}
	}
	
}
