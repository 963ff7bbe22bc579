/*
 * Adapter for a RecyclerView that keeps no list of its own: it asks caller-supplied functions for
 * the total count, the loaded messages and whether to show the empty state, every time it needs
 * one of them. In the empty state it shows one full-size row made from the supplied emptyView
 * (view type 0). Otherwise it shows one MessageItemView per loaded model (view type 1). Binding
 * hands each row its model and a last-row flag, routes clicks to onItemClick with the row
 * position, and sets top margins so that rows after the first overlap. Because the functions are
 * called again in getItemCount, getItemViewType and binding, they must give matching answers
 * between a data change and the next layout.
 */
package com.evrario.workservice.pages.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.network.task.MessageItemModel;

import java.util.List;

/**
 * 站内信 Adapter
 */
public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * The constructor is private, so only the two nested holders can extend this base.
     */
    public abstract static class MessageViewHolder extends RecyclerView.ViewHolder {

        private MessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 加载消息的 ViewHolder
         */
        public static final class MessageItemHolder extends MessageViewHolder {

            private final MessageItemView messageItemView;

            public MessageItemHolder(MessageItemView messageItemView) {
                super(messageItemView);
                this.messageItemView = messageItemView;
            }

            public final MessageItemView getMessageItemView() {
                return messageItemView;
            }
        }

        /**
         * 空视图的 ViewHolder
         */
        public static final class EmptyViewHolder extends MessageViewHolder {

            public EmptyViewHolder(View emptyView) {
                super(emptyView);
            }
        }

    }

    /**
     * Gives the total number of messages on the server side; binding compares it with the loaded
     * list size to tell whether the last loaded row is truly the end.
     */
    private final Function0<Integer> totalNumProvider;

    private final Function0<List<MessageItemModel>> dataSourceProvider;

    private final Function1<Integer, Unit> onItemClick;

    private final Function0<Boolean> shouldShowEmpty;

    private final View emptyView;

    @SuppressWarnings("unchecked")
    public MessageAdapter(Function0<Integer> getTotalNumBlock, Function0<? extends List<MessageItemModel>> getDataSourceBlock,
                          Function1<? super Integer, Unit> onItemClickFun, Function0<Boolean> shouldShowEmptyViewBlock, View emptyView) {
        super();
        this.totalNumProvider = getTotalNumBlock;
        // Both casts widen the wildcard parameter types to the field types; the data provider
        // needs the extra cast through raw Function0 because List types with different generic
        // arguments cannot be cast directly.
        this.dataSourceProvider = (Function0<List<MessageItemModel>>) (Function0) getDataSourceBlock;
        this.onItemClick = (Function1<Integer, Unit>) onItemClickFun;
        this.shouldShowEmpty = shouldShowEmptyViewBlock;
        this.emptyView = emptyView;
    }

    @Override
    public int getItemCount() {
        // In the empty state the count is always 1, whatever the data provider holds.
        return shouldShowEmpty.invoke() ? 1 : dataSourceProvider.invoke().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type; 0 and 1 must match the two branches in
        // createMessageHolder.
        return shouldShowEmpty.invoke() ? 0 : 1;
    }

    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.MessageViewHolder holder, int position) {
        bindMessageHolder(holder, position);
    }

    public void bindMessageHolder(MessageViewHolder holder, int position) {
        // The empty-state holder has nothing to bind.
        if (shouldShowEmpty.invoke()) return;

        MessageItemView messageItemView = null;
        MessageViewHolder.MessageItemHolder messageItemHolder = null;
        if (holder instanceof MessageViewHolder.MessageItemHolder) {
            messageItemHolder = (MessageViewHolder.MessageItemHolder) holder;
        }
        if (messageItemHolder != null) {
            messageItemView = messageItemHolder.getMessageItemView();
        }
        if (messageItemView != null) {
            List<MessageItemModel> data = dataSourceProvider.invoke();
            // True only when every message is loaded and this is the final loaded row. For
            // example, with a total of 20 and 20 loaded, position 19 gives true; with 15 of 20
            // loaded, position 14 gives false.
            boolean isLast = (data.size() >= totalNumProvider.invoke()) && position == (data.size() - 1);
            messageItemView.bind(data.get(position), isLast);
            // The listener is replaced on each bind and captures the position passed at bind time.
            messageItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    onItemClick.invoke(position);
                }
            });
        }

        MessageViewHolder.MessageItemHolder mh = null;
        if (holder instanceof MessageViewHolder.MessageItemHolder) {
            mh = (MessageViewHolder.MessageItemHolder) holder;
        }
        ViewGroup.LayoutParams ll = null;
        if (mh != null && mh.itemView != null) {
            ll = mh.itemView.getLayoutParams();
        }
        if (ll instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) ll;
            // The first row gets a 3dp top margin; each later row gets -8dp and so is pulled up
            // 8dp over the row above it.
            lp.topMargin = (position > 0) ? -ViewUtilsKt.dpToPx(8f) : ViewUtilsKt.dpToPx(3f);
        }
    }

    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) { // emptyView
            // The single emptyView given to the constructor is returned here rather than inflated
            // anew; it is made to fill the parent.
            View emptyView = this.emptyView;
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            return new MessageViewHolder.EmptyViewHolder(emptyView);
        } else { // messageItemView
            MessageItemView messageItemView = new MessageItemView(parent.getContext(), null, 0, 6, null);
            // Message rows fill the width and wrap their content height.
            messageItemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new MessageViewHolder.MessageItemHolder(messageItemView);
        }
    }
}
