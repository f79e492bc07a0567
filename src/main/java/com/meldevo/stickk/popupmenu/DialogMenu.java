/*
 * Keeps menu items in one list sorted by order value, so position in the list is display position.
 * Items are always created through add, so every entry is a DialogMenuItem; this is what lets
 * performIdentifierAction cast and call the item's own listener. Group operations loop over the
 * list and change each matching item in place. Calls that need sub menus or intent options throw
 * UnsupportedOperationException, while shortcut and action-view calls are accepted and ignored.
 */
package com.meldevo.stickk.popupmenu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plain Menu kept as a list of items ordered by their order value, shown by DonutHelper as a list
 * dialog. Sub menus, shortcuts and action views are not supported.
 */
class DialogMenu implements Menu {

    /**
     * Used to resolve title and icon resource ids, both here and by the inner items.
     */
    private final Context context;
    /**
     * Sorted by getOrder, with equal orders kept in insertion order.
     */
    private final List<MenuItem> items = new ArrayList<>();

    public DialogMenu(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, so whatever changes it also changes the menu.
     */
    public List<MenuItem> getItems() {
        return items;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // NONE is 0, so items added this way share group 0, id 0 and order 0.
        return add(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(NONE, NONE, NONE, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The string is resolved once here, so the item keeps text, not the resource id.
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        DialogMenuItem item = new DialogMenuItem(groupId, itemId, order, title);
        // Skips every item whose order is less than or equal to the new one, so the new item goes
        // after its equals. For example, with orders [0, 0, 2], order 1 stops at index 2 giving
        // [0, 0, 1, 2], and another 0 also lands at index 2, after both existing zeros.
        int index = 0;
        while (index < items.size() && items.get(index).getOrder() <= order) {
            index++;
        }
        items.add(index, item);
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("sub menus are not supported");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException("intent options are not supported");
    }

    @Override
    public void removeItem(int id) {
        // findItem returns the first match, so when ids repeat only the earliest such item is
        // removed.
        MenuItem item = findItem(id);
        if (item != null) {
            items.remove(item);
        }
    }

    @Override
    public void removeGroup(int groupId) {
        // The iterator's own remove is used so items can be dropped while looping without a
        // ConcurrentModificationException.
        for (Iterator<MenuItem> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getGroupId() == groupId) {
                it.remove();
            }
        }
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // Only the checkable flag is set on each item of the group.
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (MenuItem item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        // Scans in display order and returns the first item with the id, or null when none has it.
        for (MenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // Index is a display position; out of range throws as List.get does.
        return items.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // The cast holds because add only ever stores DialogMenuItem. Returns false when the id is
        // unknown or the item has no listener; otherwise it returns what the listener returns.
        DialogMenuItem item = (DialogMenuItem) findItem(id);
        return item != null && item.menuItemClickListener != null && item.menuItemClickListener.onMenuItemClick(item);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }

    /**
     * Item of a DialogMenu; its own click listener is used when the popup has none.
     */
    class DialogMenuItem implements MenuItem {
        /**
         * Group, id and order are fixed at creation; order is read by add to place later items.
         */
        private final int groupId;
        private final int itemId;
        private final int order;
        private CharSequence title;
        private CharSequence titleCondensed;
        private Drawable icon;
        private Intent intent;
        private boolean checkable;
        private boolean checked;
        /**
         * New items start visible and enabled.
         */
        private boolean visible = true;
        private boolean enabled = true;
        /**
         * Package-visible so the menu can call it directly in performIdentifierAction.
         */
        OnMenuItemClickListener menuItemClickListener;

        DialogMenuItem(int groupId, int itemId, int order, CharSequence title) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.order = order;
            this.title = title;
        }

        @Override
        public int getItemId() {
            return itemId;
        }

        @Override
        public int getGroupId() {
            return groupId;
        }

        @Override
        public int getOrder() {
            return order;
        }

        @Override
        public MenuItem setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        @Override
        public MenuItem setTitle(int title) {
            // Inner class, so the enclosing menu's context resolves the string at call time.
            return setTitle(context.getString(title));
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }

        @Override
        public MenuItem setTitleCondensed(CharSequence title) {
            titleCondensed = title;
            return this;
        }

        @Override
        public CharSequence getTitleCondensed() {
            // Falls back to the full title when no condensed title was set.
            return titleCondensed != null ? titleCondensed : title;
        }

        @Override
        public MenuItem setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public MenuItem setIcon(int iconRes) {
            // Loads the drawable through the menu's context.
            return setIcon(context.getDrawable(iconRes));
        }

        @Override
        public Drawable getIcon() {
            return icon;
        }

        @Override
        public MenuItem setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        @Override
        public Intent getIntent() {
            return intent;
        }

        @Override
        public MenuItem setShortcut(char numericChar, char alphaChar) {
            return this;
        }

        @Override
        public MenuItem setNumericShortcut(char numericChar) {
            return this;
        }

        @Override
        public char getNumericShortcut() {
            // Shortcuts are never stored, so both getters return the zero character.
            return 0;
        }

        @Override
        public MenuItem setAlphabeticShortcut(char alphaChar) {
            return this;
        }

        @Override
        public char getAlphabeticShortcut() {
            return 0;
        }

        @Override
        public MenuItem setCheckable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        @Override
        public boolean isCheckable() {
            return checkable;
        }

        @Override
        public MenuItem setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public MenuItem setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public MenuItem setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean hasSubMenu() {
            return false;
        }

        @Override
        public SubMenu getSubMenu() {
            // No item has a sub menu, matching hasSubMenu.
            return null;
        }

        @Override
        public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
            this.menuItemClickListener = menuItemClickListener;
            return this;
        }

        @Override
        public ContextMenu.ContextMenuInfo getMenuInfo() {
            return null;
        }

        @Override
        public void setShowAsAction(int actionEnum) {
        }

        @Override
        public MenuItem setShowAsActionFlags(int actionEnum) {
            return this;
        }

        @Override
        public MenuItem setActionView(View view) {
            return this;
        }

        @Override
        public MenuItem setActionView(int resId) {
            return this;
        }

        @Override
        public View getActionView() {
            return null;
        }

        @Override
        public MenuItem setActionProvider(ActionProvider actionProvider) {
            return this;
        }

        @Override
        public ActionProvider getActionProvider() {
            return null;
        }

        @Override
        public boolean expandActionView() {
            return false;
        }

        @Override
        public boolean collapseActionView() {
            return false;
        }

        @Override
        public boolean isActionViewExpanded() {
            return false;
        }

        @Override
        public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
            return this;
        }
    }
}
