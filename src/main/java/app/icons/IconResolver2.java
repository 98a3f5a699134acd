/*
 * Finds the drawable id an icon pack offers for an activity. findDrawableId first tries seven
 * names built from the component in a fixed order. It then scans the pack's appfilter XML for an
 * item whose component attribute contains the flattened component. It returns 0 when neither step
 * finds anything or the lookup fails.
 */
package app.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IconResolver2 {
   public final Context context;


   public IconResolver2(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
   }

   public static int findDrawableId(Resources resources, String iconPackPackageName, ComponentName componentName) {
      String flattened = componentName.flattenToString();
      Intrinsics.checkNotNullExpressionValue(flattened, "flattenToString(...)");
      // Example: com.example.mail/com.example.mail.MainActivity becomes
      // com.example.mail.com.example.mail.MainActivity.
      String dotted = StringsKt.replace(flattened, "/", ".", false);
      String className = componentName.getClassName();
      Intrinsics.checkNotNullExpressionValue(className, "getClassName(...)");
      String packageName = componentName.getPackageName();
      Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
      // Drawable names tried in order inside the icon pack
      String[] candidates = new String[7];
      candidates[0] = dotted;
      Locale locale = Locale.ROOT;
      String lowerDotted = dotted.toLowerCase(locale);
      Intrinsics.checkNotNullExpressionValue(lowerDotted, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      candidates[1] = lowerDotted;
      candidates[2] = className;
      String lowerClassName = className.toLowerCase(locale);
      Intrinsics.checkNotNullExpressionValue(lowerClassName, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      candidates[3] = lowerClassName;
      candidates[4] = packageName;
      // For the example this is the same string as candidate 0.
      candidates[5] = componentName.getPackageName() + "." + componentName.getClassName();
      String simpleName = componentName.getClassName();
      Intrinsics.checkNotNullExpressionValue(simpleName, "getClassName(...)");
      // Only the part after the last dot is kept, MainActivity in the example; a class name
      // without a dot is used whole.
      int lastDot = StringsKt.lastIndexOf(simpleName, ".", StringsKt.getLastIndex(simpleName), false);
      if (lastDot != -1) {
         simpleName = simpleName.substring(lastDot + 1, simpleName.length());
         Intrinsics.checkNotNullExpressionValue(simpleName, "this as java.lang.String\u2026ing(startIndex, endIndex)");
      }
      candidates[6] = simpleName;
      for (String candidate : CollectionsKt.listOf(candidates)) {
         try {
            // The first name with a nonzero id wins; an exception on one name only skips that
            // name.
            int identifier = resources.getIdentifier(candidate, "drawable", iconPackPackageName);
            if (identifier != 0) {
               return identifier;
            }
         } catch (Exception e) {
         }
      }

      // Fall back to the icon pack's appfilter mapping
      try {
         // Reached only when no candidate name exists as a drawable in the pack.
         int identifier = resources.getIdentifier("appfilter", "xml", iconPackPackageName);
         if (identifier != 0) {
            XmlPullParser parser = resources.getXml(identifier);
            Intrinsics.checkNotNullExpressionValue(parser, "getXml(...)");
            String component = componentName.flattenToString();
            Intrinsics.checkNotNullExpressionValue(component, "flattenToString(...)");
            // Event type 1 is END_DOCUMENT, so the whole file is scanned unless a match returns
            // first.
            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
               if (eventType == XmlPullParser.START_TAG && Intrinsics.areEqual(parser.getName(), "item")) {
                  String componentValue = parser.getAttributeValue((String)null, "component");
                  // This is a substring match, so a component value that wraps the flattened name
                  // in other text still counts.
                  if (componentValue != null && StringsKt.contains(componentValue, component, false)) {
                     String drawableName = parser.getAttributeValue((String)null, "drawable");
                     if (drawableName != null) {
                        // The first matching item with a drawable attribute decides the result,
                        // even if that drawable name resolves to 0.
                        return resources.getIdentifier(drawableName, "drawable", iconPackPackageName);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
      }

      // Also reached when the XML is missing or a parse error was swallowed above.
      return 0;
   }

}
