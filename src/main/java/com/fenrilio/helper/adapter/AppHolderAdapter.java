/*
 * Backs a ListView or GridView with a plain list, building each row's holder by reflection from
 * the holder class named as the second type argument. getView creates a holder only for a fresh
 * row view and keeps it in the view's tag. It calls load on every pass, recycled views included.
 * newHolder finds the holder class on the adapter's class chain and calls its first declared
 * constructor.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * ListView and GridView adapter. The holder class is the second type argument; one holder is
 * built per row view, which is inflated from its resourceId(), scaled and bound to it.
 */
public abstract class AppHolderAdapter<T, VH extends AppHolderAdapter.ViewHolder<T>> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public AppHolderAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public AppHolderAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A recycled row view already carries its holder in its tag, so inflation and binding
        // happen once per view.
        if (convertView == null) {
            holder = newHolder();
            convertView = ScaleScreenHelperFactory.getInstance().loadView(LayoutInflater.from(context).inflate(holder.resourceId(), parent, false));
            BoundViewHelper.boundView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Runs for new and recycled views alike, so a recycled view still shows what the previous
        // row set unless load overwrites it.
        holder.load(context, position, convertView, list.get(position));
        return convertView;
    }

    @SuppressWarnings("unchecked")
    private VH newHolder() {
        // The nearest superclass that names the holder class: a generic adapter's subclass names it.
        Type holderType = null;
        // Climbs from the runtime class toward AppHolderAdapter until a superclass's two type
        // arguments end in a concrete Class, such as H in AppHolderAdapter<String, H>; a type
        // variable there sends it one level up.
        for (Class<?> adapterClass = getClass(); !(holderType instanceof Class); adapterClass = adapterClass.getSuperclass()) {
            Type type = adapterClass.getGenericSuperclass();
            Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
            holderType = arguments.length == 2 ? arguments[1] : null;
        }
        Class<?> holderClass = (Class<?>) holderType;
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            // Two parameters means a non-static inner holder, which takes the adapter as outer
            // instance and again as the constructor's argument; a static nested holder takes it
            // once.
            return (VH) (constructor.getParameterTypes().length == 2 ? constructor.newInstance(this, this) : constructor.newInstance(this));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static abstract class ViewHolder<T> {

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
        }

        protected abstract int resourceId();

        protected abstract void load(Context context, int position, View view, T item);
    }

}
