/*
 * Holds the per-child layout settings of a coordinator layout: gravity, anchor, keyline, inset
 * edges, scroll flags and the child's behavior. When inflated from XML, the constructor reads the
 * attributes by position, resolves the behavior class name and builds the behavior through a
 * per-thread cache of constructors. It then lets the behavior see its params. The copy
 * constructors take only sizes and margins from the source, so every coordinator field starts at
 * its default.
 */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.attrs.AttrIds;
import app.layout.behavior.LayoutBehavior;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class LayoutParams extends ViewGroup.MarginLayoutParams {
   public LayoutBehavior behavior;
   public boolean didChangeDelta;
   public boolean isTouchScrolling;
   public boolean hasBehavior = false;
   public boolean isNestedScrolling;
   public int gravity = 0;
   public int anchorGravity = 0;
   public int keyline = -1;
   public int anchorId = -1;
   public int insetEdge = 0;
   public int dodgeInsetEdges = 0;
   public int insetOffsetX;
   public int insetOffsetY;
   public View dodgedView;
   public final Rect tmpRect = new Rect();
   public View anchorView;

   public LayoutParams() {
      // -2 is WRAP_CONTENT for both width and height.
      super(-2, -2);
   }

   public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.layoutParamsAttrs);
      // Indexes follow the order of AttrIds.layoutParamsAttrs, so index 3 is the behavior name and
      // 4 to 6 are dodge edges, inset edge and keyline.
      this.gravity = a.getInteger(0, 0);
      this.anchorId = a.getResourceId(1, -1);
      this.anchorGravity = a.getInteger(2, 0);
      this.keyline = a.getInteger(6, -1);
      this.insetEdge = a.getInt(5, 0);
      this.dodgeInsetEdges = a.getInt(4, 0);
      // hasBehavior stays true even when the name is empty and behavior ends up null.
      this.hasBehavior = a.hasValue(3);
      if (this.hasBehavior) {
         String behaviorName = a.getString(3);
         LayoutBehavior parsed;
         if (TextUtils.isEmpty(behaviorName)) {
            parsed = null;
         } else {
            // Names starting with a dot are relative to the app package, bare names to the widget package
            if (behaviorName.startsWith(".")) {
               // Example: .MyBehavior in package com.example.app becomes
               // com.example.app.MyBehavior.
               behaviorName = context.getPackageName() + behaviorName;
            } else if (behaviorName.indexOf('.') < 0) {
               // A bare name such as MyBehavior gets the widget package prefixed, and stays bare
               // if that package name is empty; a name with a dot elsewhere is taken as fully
               // qualified.
               String widgetPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
               if (!TextUtils.isEmpty(widgetPackage)) {
                  behaviorName = widgetPackage + "." + behaviorName;
               }
            }

            try {
               ThreadLocal constructors = CoordinatorLayout.sConstructors;
               Map map = (Map) constructors.get();
               // Each thread gets its own map, created on first use, so lookups need no locking; a
               // name seen before reuses its constructor.
               if (map == null) {
                  map = new HashMap<>();
                  constructors.set(map);
               }
               Constructor constructor = (Constructor) map.get(behaviorName);
               if (constructor == null) {
                  // Passing false keeps the class's static initializers from running at load; the
                  // class must have a public constructor taking the CONSTRUCTOR_PARAMS types, and
                  // it is called with context and attrs.
                  constructor = Class.forName(behaviorName, false, context.getClassLoader())
                        .getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                  constructor.setAccessible(true);
                  map.put(behaviorName, constructor);
               }
               parsed = (LayoutBehavior) constructor.newInstance(context, attrs);
            } catch (Exception e) {
               // Any lookup or construction failure, such as a missing class or constructor,
               // aborts inflation and reports the resolved name.
               throw new RuntimeException("Could not inflate Behavior subclass " + behaviorName, e);
            }
         }
         this.behavior = parsed;
      }

      // Recycled before the behavior's callback, which receives only these params.
      a.recycle();
      LayoutBehavior behavior = this.behavior;
      if (behavior != null) {
         behavior.onAttachedToLayoutParams(this);
      }
   }

   public LayoutParams(ViewGroup.LayoutParams p) {
      super(p);
   }

   public LayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
   }

   public LayoutParams(LayoutParams source) {
      super((ViewGroup.MarginLayoutParams) source);
   }

   /**
    * Type 0 reads the touch flag and type 1 the nested flag; any other type reports false.
    */
   public final boolean isScrolling(int type) {
      if (type != 0) {
         if (type != 1) {
            return false;
         } else {
            return this.isNestedScrolling;
         }
      } else {
         return this.isTouchScrolling;
      }
   }
}
