/*
 * Click handler for one ChatMore cell that reports its position to the adapter's item listener,
 * read at click time.
 */
package com.zallarix.widget.emotionkbd;

import android.view.View;

class ChatMoreClickListener implements View.OnClickListener{
    final ChatMoreAdapter adapter;
    final int position;

    ChatMoreClickListener(ChatMoreAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View data)
    {
        // The parent is passed as null and the position also serves as the id.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(null, data, position, position);
        }
    }
}
