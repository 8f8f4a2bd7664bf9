// Stand-in for the data-binding library's DataBindingUtil (working): inflates a layout and hands its
// root to the layout's generated binding class, found from the root's "layout/<name>_0" tag as
// <package>.databinding.<Name>Binding and its static bind(View, DataBindingComponent).
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        String tag = String.valueOf(root.getTag());
        StringBuilder name = new StringBuilder();
        for (String part : tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_')).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            Class<?> binding = Class.forName(inflater.getContext().getPackageName() + ".databinding." + name + "Binding");
            @SuppressWarnings("unchecked")
            T result = (T) binding.getMethod("bind", View.class, DataBindingComponent.class).invoke(null, root, bindingComponent);
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for layout tag " + tag, e);
        }
    }
}
