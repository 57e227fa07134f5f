/*
 * Extends the material bottom navigation view with reflective access to its private internals. The
 * menu view is read from the parent class's private menuView field. The item buttons are then read
 * from that menu view's buttons field. Each result is cached in a public field so reflection runs
 * only until a non-null value is found. getPrivateField is the shared helper and returns null when
 * the lookup fails.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationItemView[] itemViews;
    public BottomNavigationMenuView menuViewCache;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private BottomNavigationItemView[] getBottomNavigationItemViews() {
        // 如果存在缓存则直接返回
        if (itemViews != null) {
            // The cached array is returned as is, so later changes to the menu are not picked up
            // here.
            return itemViews;
        }
        // 反射获取 BottomNavigationItemViews
        BottomNavigationMenuView bottomNavigationMenuView = getBottomNavigationMenuView();
        // The field is looked up on the menu view's runtime class, so buttons must be declared on
        // that exact class rather than a superclass.
        itemViews = getPrivateField(bottomNavigationMenuView.getClass(), bottomNavigationMenuView, "buttons");
        // 返回底部导航栏按钮视图
        return itemViews;
    }

    private BottomNavigationMenuView getBottomNavigationMenuView() {
        // 如果存在缓存则直接返回
        if (menuViewCache != null) {
            // A null result is never cached, so each call retries the reflective lookup until it
            // succeeds.
            return menuViewCache;
        }
        // 反射获取 BottomNavigationMenuView 并返回
        menuViewCache = getPrivateField(BottomNavigationView.class, this, "menuView");
        return menuViewCache;
    }

    /**
     * 根据反射获取私有变量
     */
    @SuppressWarnings("unchecked")
    public final <T> T getPrivateField(Class clazz, Object target, String fieldName) {
        try {
            // getDeclaredField searches only the given class, not its superclasses, which is why
            // callers pass the declaring class explicitly.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // The cast is unchecked. A wrong T surfaces as a ClassCastException where the caller
            // assigns the result.
            return (T) field.get(target);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached after either exception is printed. Callers then see null and store it in their
        // cache field.
        return null;
    }

}
