/*
 * Click handler bound to one row of a StoreQueueAddAdapter list; a click asks that adapter to flip
 * the selection of the position captured when the row was bound.
 */
package com.veltavel.microPos.Adapter;

import android.view.View;

class AddItemClickListener implements View.OnClickListener{
    final StoreQueueAddAdapter adapter;
    final int position;

    AddItemClickListener(StoreQueueAddAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view){
        adapter.notifyItem(position);
    }
}
