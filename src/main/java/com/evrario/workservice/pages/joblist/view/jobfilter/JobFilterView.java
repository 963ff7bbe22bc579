/*
 * Implements a job-category filter panel: a category list, an item list for the chosen category,
 * and an optional row of removable tags for the picked items. The mode read from XML attributes
 * decides how taps behave: category mode confirms on the first tap, multi-select toggles items up
 * to maxSelectCount, and single-select keeps one item until the confirm button is pressed. Taps
 * flow from the adapters' callbacks into selectedItems, which drives the tags and the checked
 * state of items. confirmSelection copies selectedItems into confirmedItems and hands that list
 * with selectedCategory to onConfirmClick. Callers open the panel through setSelectedItems, which
 * makes it visible, and close it through dismiss.
 */
package com.evrario.workservice.pages.joblist.view.jobfilter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evrario.toast.DefaultToastStyle;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.HomeFragment;
import com.evrario.workservice.R;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.model.JobCategoryModel;
import com.evrario.workservice.model.JobItemModel;
import com.evrario.workservice.model.JobOptionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the filter state; the two adapters render it and call back into onJobItemClick and the
 * category lambda set up in setupLists.
 */
public final class JobFilterView extends FrameLayout {
    private final JobCategoryAdapter categoryAdapter;
    private final JobChildAdapter childAdapter;
    /**
     * Category reported to the confirm callback; set by the category adapter's selection callback
     * and, in category and single-select modes, by setupLists to the first category or to a model
     * built with null fields.
     */
    private JobCategoryModel selectedCategory;
    /**
     * Category tree from the cached home options; null when the cache has no job option, which the
     * methods below check before use.
     */
    private List<JobCategoryModel> categories;
    /**
     * Chosen once by readAttributes; tap handling, visibility and selection restore all branch on
     * it.
     */
    private FilterMode mode;
    /**
     * Working selection: it drives the result tags and, matched by selectType, the checked state
     * in the child list.
     */
    private final List<JobItemModel> selectedItems;
    /**
     * Last confirmed selection. This same list object is handed to onConfirmClick, and later
     * confirms or resets clear and refill it in place.
     */
    private final List<JobItemModel> confirmedItems;
    /**
     * Limit enforced only in multi-select mode; defaults to 1 and also appears in the tag count
     * text.
     */
    private int maxSelectCount;
    private Function2<? super List<JobItemModel>, ? super JobCategoryModel, Unit> onConfirmClick;
    private Function0<Unit> onFilterDismiss;
    /**
     * Id-to-view map used by findViewCached, created on first lookup.
     */
    private HashMap viewCache;

    /**
     * Categories, adapters and lists are assigned before initView because setupLists and
     * readAttributes read them. The view starts hidden until setSelectedItems shows it.
     */
    public JobFilterView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        JobOptionModel jobOption = CacheManager.INSTANCE.getHomeOption().getJobOption();
        this.categories = jobOption != null ? jobOption.getList() : null;
        this.categoryAdapter = new JobCategoryAdapter(context);
        this.childAdapter = new JobChildAdapter(context);
        // Provisional value; readAttributes replaces it with the mode from XML before anything
        // branches on it.
        this.mode = FilterMode.CategoryMode.INSTANCE;
        this.selectedItems = new ArrayList();
        this.confirmedItems = new ArrayList();
        this.maxSelectCount = 1;
        initView(attributeSet);
        setVisibility(GONE);
    }

    /**
     * Order matters: the layout must be inflated before any findViewCached call, and
     * readAttributes must set the mode before setupLists and updateBottomBarVisibility branch on
     * it.
     */
    private final void initView(AttributeSet attributeSet) {
        FrameLayout.inflate(getContext(), R.layout.view_job_filter, this);
        readAttributes(attributeSet);
        setupLists();
        bindClickListeners();
        updateBottomBarVisibility();
    }

    /**
     * Removes the item stored as the tapped tag's view tag, then redraws the tags and the child
     * list so its checked state clears too; a view without a JobItemModel tag is ignored.
     */
    private final void deleteResultJobItemModel(View view) {
        Object tag = view.getTag();
        JobItemModel jobItemModel = tag instanceof JobItemModel ? (JobItemModel) tag : null;
        if (jobItemModel != null) {
            selectedItems.remove(jobItemModel);
            refreshResultTags();
            childAdapter.notifyDataChanged();
        }
    }

    /**
     * Applies one tap on a child item by mode. Category mode replaces the selection and confirms
     * at once; single-select replaces it but waits for the confirm button; multi-select toggles
     * it. For example, with maxSelectCount 3 and three items picked, tapping a fourth shows a
     * toast and returns before any redraw, while tapping a picked one removes it.
     */
    private final void onJobItemClick(JobItemModel jobItemModel) {
        FilterMode filterMode = this.mode;
        if (Intrinsics.areEqual(filterMode, FilterMode.CategoryMode.INSTANCE)) {
            selectedItems.clear();
            selectedItems.add(jobItemModel);
            confirmSelection();
        } else if (Intrinsics.areEqual(filterMode, FilterMode.MultiSelectMode.INSTANCE)) {
            // contains and remove use JobItemModel equality, while the checked state in the list
            // is decided by selectType matching.
            if (selectedItems.contains(jobItemModel)) {
                selectedItems.remove(jobItemModel);
            } else if (selectedItems.size() >= maxSelectCount) {
                ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultToastStyle(), "最多可选" + maxSelectCount + "个职位", 0, 4, null);
                return;
            } else {
                selectedItems.add(jobItemModel);
            }
        } else if (Intrinsics.areEqual(filterMode, FilterMode.SingleSelectMode.INSTANCE)) {
            selectedItems.clear();
            selectedItems.add(jobItemModel);
        }
        refreshResultTags();
        childAdapter.notifyDataChanged();
    }

    /**
     * Reads the mode from attribute index 2 (0 is category, 1 is multi-select, any other value is
     * single-select), reset visibility from index 1 (default true) and maxSelectCount from index 0
     * (default 1).
     */
    private final void readAttributes(AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.JobFilterView);
        FilterMode filterMode = FilterMode.CategoryMode.INSTANCE;
        switch (obtainStyledAttributes.getInt(2, 0)) {
            case 0:
                filterMode = FilterMode.CategoryMode.INSTANCE;
                break;
            case 1:
                filterMode = FilterMode.MultiSelectMode.INSTANCE;
                break;
            default:
                filterMode = FilterMode.SingleSelectMode.INSTANCE;
                break;
        }
        this.mode = filterMode;
        TextView textView = (TextView) findViewCached(R.id.filterResetTv);
        // In category mode updateBottomBarVisibility hides the reset button again, whatever this
        // attribute says.
        textView.setVisibility(obtainStyledAttributes.getBoolean(1, true) ? VISIBLE : GONE);
        this.maxSelectCount = obtainStyledAttributes.getInt(0, 1);
        // Recycling releases the TypedArray, so no attribute can be read after this line.
        obtainStyledAttributes.recycle();
    }

    // Removes categories and child items whose value / select type is "-1".
    private final List<JobCategoryModel> removeUnlimitedItems(List<JobCategoryModel> list) {
        // Returns the same list object, with matching entries taken out through its iterators; a
        // null or empty list comes back unchanged. From setupLists the list passed is
        // this.categories itself whenever it is non-null, so later lookups through categories see
        // the filtered tree.
        boolean isEmpty;
        List<JobCategoryModel> source = list;
        if (source == null || source.isEmpty()) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return list;
        }
        Iterator<JobCategoryModel> categoryIterator = list.iterator();
        while (categoryIterator.hasNext()) {
            JobCategoryModel category = categoryIterator.next();
            List<JobItemModel> children = category.getChildren();
            Iterator<JobItemModel> childIterator = children != null ? children.iterator() : null;
            if (childIterator != null) {
                while (childIterator.hasNext()) {
                    // Children are filtered before the category test. Removal goes through the
                    // iterator, because removing from the list while iterating would throw
                    // ConcurrentModificationException.
                    if (Intrinsics.areEqual(childIterator.next().getSelectType(), "-1")) {
                        childIterator.remove();
                    }
                }
            }
            if (Intrinsics.areEqual(category.getValue(), "-1")) {
                categoryIterator.remove();
            }
        }
        return list;
    }

    /**
     * Shows the controls each mode needs. Category mode hides confirm, reset, the bottom bar and
     * the tag area, since a tap confirms by itself. Multi-select shows confirm and the tag area.
     * Single-select shows confirm but not the tags.
     */
    private final void updateBottomBarVisibility() {
        int visibility;
        ConstraintLayout resultContainer = (ConstraintLayout) findViewCached(R.id.expectJobResultContainerCl);
        FilterMode filterMode = this.mode;
        if (Intrinsics.areEqual(filterMode, FilterMode.CategoryMode.INSTANCE)) {
            TextView confirmTv = (TextView) findViewCached(R.id.filterConfirmTv);
            confirmTv.setVisibility(GONE);
            TextView resetTv = (TextView) findViewCached(R.id.filterResetTv);
            resetTv.setVisibility(GONE);
            visibility = GONE;
            ConstraintLayout bottomConfirmContainer = (ConstraintLayout) findViewCached(R.id.bottomConfirmContainerCl);
            bottomConfirmContainer.setVisibility(GONE);
        } else if (Intrinsics.areEqual(filterMode, FilterMode.MultiSelectMode.INSTANCE)) {
            TextView confirmTv = (TextView) findViewCached(R.id.filterConfirmTv);
            confirmTv.setVisibility(VISIBLE);
            visibility = VISIBLE;
        } else if (Intrinsics.areEqual(filterMode, FilterMode.SingleSelectMode.INSTANCE)) {
            TextView confirmTv = (TextView) findViewCached(R.id.filterConfirmTv);
            confirmTv.setVisibility(VISIBLE);
            visibility = GONE;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        resultContainer.setVisibility(visibility);
    }

    /**
     * Wires confirm, reset and the outer container; a tap on the outer container closes the panel
     * through dismiss.
     */
    private final void bindClickListeners() {
        ((TextView) findViewCached(R.id.filterConfirmTv)).setOnClickListener(view -> confirmSelection());
        ((TextView) findViewCached(R.id.filterResetTv)).setOnClickListener(view -> {
            reset();
            FilterMode filterMode = this.mode;
            // Only the category and single-select modes report the reset right away.
            if (Intrinsics.areEqual(filterMode, FilterMode.CategoryMode.INSTANCE)
                    || Intrinsics.areEqual(filterMode, FilterMode.SingleSelectMode.INSTANCE)) {
                // confirmedItems was just emptied by reset, so listeners get an empty list
                // together with the current selectedCategory.
                Function2<List<JobItemModel>, JobCategoryModel, Unit> confirmCallback = getOnConfirmClick();
                if (confirmCallback != null) {
                    confirmCallback.invoke(this.confirmedItems, this.selectedCategory);
                }
            }
        });
        ((ConstraintLayout) findViewCached(R.id.filterContainerCl)).setOnClickListener(view -> dismiss());
    }

    /**
     * Connects both lists to their adapters. Picking a category stores it as selectedCategory and
     * loads its children into the item list.
     */
    private final void setupLists() {
        JobCategoryModel firstCategory;
        RecyclerView categoryRecyclerView = (RecyclerView) findViewCached(R.id.jobListTypeRv);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(categoryRecyclerView.getContext()));
        categoryRecyclerView.setAdapter(this.categoryAdapter);
        this.categoryAdapter.setOnSelected((Function1<JobCategoryModel, Unit>) category -> {
            this.selectedCategory = category;
            this.childAdapter.setItems(category.getChildren());
            return Unit.INSTANCE;
        });
        // Category and single-select modes show the full tree and start on its first category.
        // When there is none, a JobCategoryModel with null fields is used so that selectedCategory
        // is set.
        FilterMode filterMode = this.mode;
        if (Intrinsics.areEqual(filterMode, FilterMode.CategoryMode.INSTANCE)) {
            this.categoryAdapter.setItems(this.categories);
            List<JobCategoryModel> categoriesForSelect = this.categories;
            this.categoryAdapter.selectCategory(categoriesForSelect != null ? CollectionsKt.firstOrNull(categoriesForSelect) : null);
            List<JobCategoryModel> categoriesForFirst = this.categories;
            if (categoriesForFirst == null || (firstCategory = CollectionsKt.firstOrNull(categoriesForFirst)) == null) {
                firstCategory = new JobCategoryModel(null, null, false, null);
            }
            this.selectedCategory = firstCategory;
        } else if (Intrinsics.areEqual(filterMode, FilterMode.MultiSelectMode.INSTANCE)) {
            JobCategoryAdapter jobCategoryAdapter = this.categoryAdapter;
            List<JobCategoryModel> categoriesForItems = this.categories;
            if (categoriesForItems == null) {
                categoriesForItems = new ArrayList<>();
            }
            // Multi-select drops entries whose value or selectType is "-1" before display. The
            // filter runs again on the same list for the first-category pick and finds nothing
            // left to remove. This branch does not set selectedCategory.
            jobCategoryAdapter.setItems(removeUnlimitedItems(categoriesForItems));
            List<JobCategoryModel> categoriesForSelect = this.categories;
            if (categoriesForSelect == null) {
                categoriesForSelect = new ArrayList<>();
            }
            jobCategoryAdapter.selectCategory((JobCategoryModel) CollectionsKt.firstOrNull(removeUnlimitedItems(categoriesForSelect)));
        } else if (Intrinsics.areEqual(filterMode, FilterMode.SingleSelectMode.INSTANCE)) {
            this.categoryAdapter.setItems(this.categories);
            List<JobCategoryModel> categoriesForSelect = this.categories;
            this.categoryAdapter.selectCategory(categoriesForSelect != null ? CollectionsKt.firstOrNull(categoriesForSelect) : null);
            List<JobCategoryModel> categoriesForFirst = this.categories;
            if (categoriesForFirst == null || (firstCategory = CollectionsKt.firstOrNull(categoriesForFirst)) == null) {
                firstCategory = new JobCategoryModel(null, null, false, null);
            }
            this.selectedCategory = firstCategory;
        }
        RecyclerView itemRecyclerView = (RecyclerView) findViewCached(R.id.jobListItemRv);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(itemRecyclerView.getContext()));
        itemRecyclerView.setAdapter(this.childAdapter);
        // An item shows as selected when any selected item has the same selectType, not only the
        // identical object; with nothing selected the predicate returns false.
        this.childAdapter.setSelectedPredicate((Function1<JobItemModel, Boolean>) jobItemModel -> {
            for (JobItemModel selected : this.selectedItems) {
                if (Intrinsics.areEqual(selected.getSelectType(), jobItemModel.getSelectType())) {
                    return true;
                }
            }
            return false;
        });
        // Every item tap goes through onJobItemClick, so the mode rules apply to taps in the list.
        this.childAdapter.setOnSelected((Function1<JobItemModel, Unit>) jobItemModel -> {
            onJobItemClick(jobItemModel);
            return Unit.INSTANCE;
        });
    }

    /**
     * Copies the working selection into confirmedItems and reports it with selectedCategory; with
     * no listener set, it only updates the copy.
     */
    private final void confirmSelection() {
        this.confirmedItems.clear();
        this.confirmedItems.addAll(this.selectedItems);
        Function2<? super List<JobItemModel>, ? super JobCategoryModel, Unit> callback = this.onConfirmClick;
        if (callback != null) {
            callback.invoke(this.confirmedItems, this.selectedCategory);
        }
    }

    /**
     * Rebuilds the tag row from selectedItems, each tag holding its item as the view tag so a
     * click can remove it. While the flexbox is not VISIBLE the method returns at once, so the
     * hint and the count keep their old text.
     */
    private final void refreshResultTags() {
        FlexboxLayout flexboxLayout = (FlexboxLayout) findViewCached(R.id.expectJobContainerFlexboxLayout);
        if (flexboxLayout.getVisibility() != VISIBLE) {
            return;
        }
        ((FlexboxLayout) findViewCached(R.id.expectJobContainerFlexboxLayout)).removeAllViews();
        Iterator itemIterator = this.selectedItems.iterator();
        while (itemIterator.hasNext()) {
            JobItemModel jobItemModel = (JobItemModel) itemIterator.next();
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_job_item_result_tag, (FlexboxLayout) findViewCached(R.id.expectJobContainerFlexboxLayout), false);
            TextView textView = (TextView) inflate.findViewById(R.id.jobItemResultTagTv);
            textView.setText(jobItemModel.getSelectContent());
            inflate.setOnClickListener(new FilterFunctionClickListener((Function1<View, Unit>) clickedView -> {
                deleteResultJobItemModel(clickedView);
                return Unit.INSTANCE;
            }));
            inflate.setTag(jobItemModel);
            ((FlexboxLayout) findViewCached(R.id.expectJobContainerFlexboxLayout)).addView(inflate);
        }
        TextView emptyHintTv = (TextView) findViewCached(R.id.emptyExpectJobHintsTv);
        // isEmpty() ^ true negates the test: the hint is hidden when something is picked and shown
        // when nothing is.
        emptyHintTv.setVisibility(this.selectedItems.isEmpty() ^ true ? GONE : VISIBLE);
        TextView countTv = (TextView) findViewCached(R.id.selectExpectJobCountTv);
        // For example, two picked items with maxSelectCount 3 give (2/3) inside full-width
        // brackets.
        countTv.setText("（" + this.selectedItems.size() + "/" + this.maxSelectCount + "）");
    }

    // Looks up a child view by id and caches the result.
    public View findViewCached(int id) {
        // A missing id stores null, so a later call finds no entry and searches the hierarchy
        // again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Clears both the working and confirmed selections and moves the category list back to its
     * first entry; with a null or empty category list, no category is selected.
     */
    public final void reset() {
        JobCategoryModel jobCategoryModel;
        this.selectedItems.clear();
        this.confirmedItems.clear();
        refreshResultTags();
        List<JobCategoryModel> list = this.categories;
        if (list != null && (jobCategoryModel = (JobCategoryModel) CollectionsKt.firstOrNull(list)) != null) {
            this.categoryAdapter.selectCategory(jobCategoryModel);
        }
    }

    /**
     * Only the adapter receives the new list; the categories field read by reset, setSelectedItems
     * and setJobTypes keeps its old value.
     */
    public final void setCategories(List<JobCategoryModel> list) {
        this.categoryAdapter.setItems(list);
        this.categoryAdapter.selectCategory((JobCategoryModel) CollectionsKt.firstOrNull(list));
    }

    public final boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Does nothing when the panel is already hidden, so the dismiss callback and the event posted
     * with code 106 and TabStyle.Shown fire once per close.
     */
    public final void dismiss() {
        if (isShowing()) {
            setVisibility(GONE);
            Function0<Unit> dismissCallback = this.onFilterDismiss;
            if (dismissCallback != null) {
                dismissCallback.invoke();
            }
            EventBusHelper.INSTANCE.postEvent(106, "", HomeFragment.TabStyle.Shown.INSTANCE);
        }
    }

    /**
     * Bit 1 of mask marks an omitted list and puts an empty one in its place, which
     * setSelectedItems takes as a request to restore the last confirmed selection.
     */
    public static void setSelectedItems$default(JobFilterView jobFilterView, List list, int mask, Object obj) {
        if ((mask & 1) != 0) {
            list = CollectionsKt.emptyList();
        }
        jobFilterView.setSelectedItems(list);
    }

    /**
     * Opens the panel with a given selection. The category tree is reloaded from the cache first
     * if it is null or empty. An empty list means reuse confirmedItems, so reopening shows the
     * last confirmed picks; if that is empty too, reset runs. The view is made visible at the end
     * in every case.
     */
    public final void setSelectedItems(List<JobItemModel> list) {
        boolean isEmpty;
        List<JobCategoryModel> currentCategories = this.categories;
        if (currentCategories == null || currentCategories.isEmpty()) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            JobOptionModel jobOption = CacheManager.INSTANCE.getHomeOption().getJobOption();
            this.categories = jobOption != null ? jobOption.getList() : null;
            this.categoryAdapter.setItems(this.categories);
        }
        this.selectedItems.clear();
        if (!list.isEmpty()) {
            this.selectedItems.addAll(list);
        } else {
            this.selectedItems.addAll(this.confirmedItems);
        }
        if (!this.selectedItems.isEmpty()) {
            refreshResultTags();
            FilterMode filterMode = this.mode;
            // Category mode returns the category list to the stored selectedCategory; in
            // single-select mode no category is moved.
            if (Intrinsics.areEqual(filterMode, FilterMode.CategoryMode.INSTANCE)) {
                this.categoryAdapter.selectCategory(this.selectedCategory);
            } else if (Intrinsics.areEqual(filterMode, FilterMode.MultiSelectMode.INSTANCE)) {
                JobCategoryAdapter jobCategoryAdapter = this.categoryAdapter;
                JobCategoryModel jobCategoryModel = null;
                List<JobCategoryModel> categoryList = this.categories;
                if (categoryList != null) {
                    // Pick the category that contains the first selected item.
                    for (JobCategoryModel candidate : categoryList) {
                        JobItemModel matchedItem = null;
                        List<JobItemModel> children = candidate.getChildren();
                        if (children != null) {
                            for (JobItemModel child : children) {
                                // first cannot throw here, since this branch runs only when
                                // selectedItems is non-empty; the comparison is by selectType.
                                if (Intrinsics.areEqual(CollectionsKt.first(this.selectedItems).getSelectType(), child.getSelectType())) {
                                    matchedItem = child;
                                    break;
                                }
                            }
                        }
                        if (matchedItem != null) {
                            jobCategoryModel = candidate;
                            break;
                        }
                    }
                }
                // When no category holds a child matching the first selected item, selectCategory
                // receives null.
                jobCategoryAdapter.selectCategory(jobCategoryModel);
            } else {
                Intrinsics.areEqual(filterMode, FilterMode.SingleSelectMode.INSTANCE);
            }
        } else {
            reset();
        }
        setVisibility(VISIBLE);
    }

    /**
     * Preselects from numeric codes. One code picks the category whose value equals it as text and
     * marks that category's children whose selectType is "-1". Two codes pick the category by the
     * first and mark every child, in any category, whose selectType equals the second. For example
     * [3, 12] selects the category valued "3" and each child with selectType "12"; lists of other
     * sizes change nothing.
     */
    public final void setJobTypes(ArrayList<Integer> arrayList) {
        if (arrayList.size() == 1) {
            List<JobCategoryModel> list = this.categories;
            if (list != null) {
                for (JobCategoryModel jobCategoryModel : list) {
                    if (Intrinsics.areEqual(String.valueOf(((Number) arrayList.get(0)).intValue()), jobCategoryModel.getValue())) {
                        this.categoryAdapter.selectCategory(jobCategoryModel);
                        List<JobItemModel> children = jobCategoryModel.getChildren();
                        if (children != null) {
                            for (JobItemModel child : children) {
                                if (Intrinsics.areEqual(child.getSelectType(), "-1")) {
                                    this.childAdapter.selectItem(child);
                                }
                            }
                        }
                    }
                }
            }
        } else if (arrayList.size() == 2) {
            List<JobCategoryModel> categoriesForMatch = this.categories;
            if (categoriesForMatch != null) {
                for (JobCategoryModel jobCategoryModel : categoriesForMatch) {
                    if (Intrinsics.areEqual(String.valueOf(((Number) arrayList.get(0)).intValue()), jobCategoryModel.getValue())) {
                        this.categoryAdapter.selectCategory(jobCategoryModel);
                    }
                }
            }
            List<JobCategoryModel> categoriesForChild = this.categories;
            if (categoriesForChild != null) {
                for (JobCategoryModel jobCategoryModel : categoriesForChild) {
                    List<JobItemModel> children = jobCategoryModel.getChildren();
                    if (children != null) {
                        for (JobItemModel child : children) {
                            if (Intrinsics.areEqual(String.valueOf(((Number) arrayList.get(1)).intValue()), child.getSelectType())) {
                                this.childAdapter.selectItem(child);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Narrows the stored wildcard type to the concrete signature that callers use.
     */
    public final Function2<List<JobItemModel>, JobCategoryModel, Unit> getOnConfirmClick() {
        return (Function2<List<JobItemModel>, JobCategoryModel, Unit>) (Function2) this.onConfirmClick;
    }

    public final Function0<Unit> getOnFilterDismiss() {
        return this.onFilterDismiss;
    }

    public final void setOnConfirmClick(Function2<? super List<JobItemModel>, ? super JobCategoryModel, Unit> onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    public final void setOnFilterDismiss(Function0<Unit> onFilterDismiss) {
        this.onFilterDismiss = onFilterDismiss;
    }

    /**
     * Mask bit 2 replaces attributeSet with null and bit 4 replaces defStyle with 0, standing for
     * omitted arguments.
     */
    public /* synthetic */ JobFilterView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * Passes mask 4, so defStyle becomes 0 while attributeSet is kept.
     */
    public JobFilterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    /**
     * Closed set of three singleton modes. The private constructor stops code outside
     * JobFilterView from adding subclasses, and the mode checks above compare against the INSTANCE
     * objects.
     */
    public static abstract class FilterMode {
        private FilterMode() {
        }

        public static final class CategoryMode extends FilterMode {
            public static final CategoryMode INSTANCE = new CategoryMode();

            private CategoryMode() {
                super((DefaultConstructorMarker) null);
            }
        }

        public static final class MultiSelectMode extends FilterMode {
            public static final MultiSelectMode INSTANCE = new MultiSelectMode();

            private MultiSelectMode() {
                super((DefaultConstructorMarker) null);
            }
        }

        public static final class SingleSelectMode extends FilterMode {
            public static final SingleSelectMode INSTANCE = new SingleSelectMode();

            private SingleSelectMode() {
                super((DefaultConstructorMarker) null);
            }
        }

        /**
         * Forwards to the private constructor; each nested mode calls it with a null marker.
         */
        public /* synthetic */ FilterMode(DefaultConstructorMarker marker) {
            this();
        }
    }

}
