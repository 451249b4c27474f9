/*
 * Drives a RecyclerView from a list of Items whose runtime class selects, by registration order,
 * the ViewHolder class that shows it. onCreateViewHolder learns each holder class's layout once
 * from a probe holder and caches it. It then inflates and scales the row and builds the real
 * holder by reflection, and onBindViewHolder hands that holder its item. Most list methods edit
 * the adapter's own copy and notify a full redraw, and the three layout manager factories share
 * one lazily built manager.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rows are Items; the class of each Item picks the ViewHolder registered for it with addItemHolder.
 * A holder is built with its row view already inflated from resourceId() and scaled, and its
 * @BoundView fields are bound in the ViewHolder constructor, before the subclass constructor runs.
 */
public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    protected Object object;
    protected Context context;
    /**
     * Built by whichever of the three factory methods runs first; later calls return that same
     * manager whatever kind they ask for.
     */
    protected RecyclerView.LayoutManager layoutManager;

    private List<Item> list = new ArrayList<>();
    /**
     * Parallel to holderClasses: an item class's index here is its view type and the index of its
     * holder.
     */
    private List<Class<? extends Item>> itemClasses = new ArrayList<>();
    private List<Class<? extends ViewHolder>> holderClasses = new ArrayList<>();
    private Map<Class<?>, Integer> resourceIds = new HashMap<>();
    /**
     * Last holder whose base constructor ran, set before the subclass constructor body; newHolder
     * falls back to it when a probe construction throws.
     */
    private ViewHolder created;

    /**
     * object is an Activity or a support Fragment; for a Fragment the holders get its activity.
     */
    public AppRecyclerAdapter(Object object) {
        this.object = object;
        this.context = object instanceof Fragment ? ((Fragment) object).getActivity() : (Context) object;
    }

    /**
     * Registering an item class twice adds a second pair, but getItemViewType's indexOf always
     * finds the first one.
     */
    public void addItemHolder(Class<? extends Item> itemClass, Class<? extends ViewHolder> holderClass) {
        itemClasses.add(itemClass);
        holderClasses.add(holderClass);
    }

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter, and
        // addItem or keepItem never edit the caller's list.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addList(List<Item> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(Item... items) {
        list.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    public void remove(Item... items) {
        list.removeAll(Arrays.asList(items));
    }

    /**
     * Drops every item whose class is not kept, then appends getNewList().
     */
    public void keepItem(KeepItemCallBack keepItemCallBack) {
        List<Class<? extends Item>> keep = Arrays.asList(keepItemCallBack.getKeepItem());
        for (Iterator<Item> iterator = list.iterator(); iterator.hasNext(); ) {
            // Matches exact classes: an item whose class only extends a kept class is dropped.
            if (!keep.contains(iterator.next().getClass())) {
                iterator.remove();
            }
        }
        list.addAll(keepItemCallBack.getNewList());
        notifyDataSetChanged();
    }

    /**
     * Hands the items of the callback's type argument, in list order, to onItemList, and the one
     * at its index to onItem.
     */
    @SuppressWarnings("unchecked")
    public <T extends Item> void getItem(GetItemCallBack<T> callBack) {
        // The callback must be a direct subclass naming a concrete type, as new
        // GetItemCallBack<Foo>(1) {}; otherwise this cast throws. isInstance then also takes
        // subclasses of that type.
        Class<?> type = (Class<?>) ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        List<T> typeItems = new ArrayList<>();
        for (Item item : list) {
            if (type.isInstance(item)) {
                typeItems.add((T) item);
            }
        }
        callBack.onItemList(typeItems);
        // With three matching items and index 1, onItem gets the second; the default -1, or any
        // index past the end, skips onItem.
        if (callBack.index >= 0 && callBack.index < typeItems.size()) {
            callBack.onItem(typeItems.get(callBack.index));
        }
    }

    public RecyclerView.LayoutManager verticalLayoutManager(Context context) {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        }
        return layoutManager;
    }

    public RecyclerView.LayoutManager horizontalLayoutManager(Context context) {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        }
        return layoutManager;
    }

    /**
     * Each item takes item.span of the spanCount columns.
     */
    public RecyclerView.LayoutManager gridLayoutManager(Context context, int spanCount) {
        if (layoutManager == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return list.get(position).span;
                }
            });
            layoutManager = gridLayoutManager;
        }
        return layoutManager;
    }

    @Override
    public int getItemViewType(int position) {
        // An item class that was never registered gives -1 here, which makes holderClasses.get
        // fail in onCreateViewHolder; subclasses of a registered class count as unregistered.
        return itemClasses.indexOf(list.get(position).getClass());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends ViewHolder> holderClass = holderClasses.get(viewType);
        // Layout ids are cached per holder class, so only the first row of each class pays for the
        // probe.
        Integer resourceId = resourceIds.get(holderClass);
        if (resourceId == null) {
            // A first holder without views tells the layout; its bound fields stay null.
            resourceIds.put(holderClass, resourceId = newHolder(holderClass, new View(context), true).resourceId());
        }
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches rows itself.
        View itemView = ScaleScreenHelperFactory.getInstance().loadView(LayoutInflater.from(context).inflate(resourceId, parent, false));
        ViewHolder holder = newHolder(holderClass, itemView, false);
        holder.setIsRecyclable(holder.reuse());
        return holder;
    }

    private ViewHolder newHolder(Class<? extends ViewHolder> holderClass, View itemView, boolean probe) {
        try {
            // Uses the first declared constructor, which must take (adapter, context, itemView),
            // with the adapter first again for an inner class.
            Constructor<?> constructor = holderClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            // A holder that is an inner class of the adapter takes the adapter as its outer instance.
            return (ViewHolder) (constructor.getParameterTypes().length == 4
                    ? constructor.newInstance(this, this, context, itemView)
                    : constructor.newInstance(this, context, itemView));
        } catch (InvocationTargetException e) {
            // A probe passes a blank View, so a subclass constructor that touches a bound field
            // throws; the base constructor has already set created, so that partly built holder
            // still serves to read resourceId().
            if (probe && created != null && created.getClass() == holderClass) {
                return created;
            }
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Unchecked: the view type ties each item class to the holder registered for it, so T
        // matches as long as the registered pairs match.
        holder.load(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Item implements Serializable {
        /**
         * Columns the item takes in gridLayoutManager.
         */
        public int span = 1;
    }

    public static abstract class ViewHolder<T extends Item> extends RecyclerView.ViewHolder {

        protected AppRecyclerAdapter adapter;
        protected Context context;
        protected Object object;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.context = context;
            this.object = adapter.object;
            // Recorded first so a probe can recover this holder even if binding or the subclass
            // constructor throws.
            adapter.created = this;
            BoundViewHelper.boundView(this, itemView);
        }

        public abstract int resourceId();

        public abstract void load(int position, T item);

        /**
         * false keeps the holder to its row: it is never recycled for another one.
         */
        public boolean reuse() {
            return true;
        }
    }

    public interface KeepItemCallBack {
        Class<? extends Item>[] getKeepItem();

        List<Item> getNewList();
    }

    public static abstract class GetItemCallBack<T> {

        /**
         * -1 means no single item is wanted.
         */
        private int index = -1;

        public GetItemCallBack() {
        }

        public GetItemCallBack(int index) {
            this.index = index;
        }

        public void onItemList(List<T> typeItems) {
        }

        public void onItem(T item) {
        }
    }

}
