/*
 * Adapts a one-argument callback that receives a picked Uri, forwarding it with the captured view
 * model and context to a news or chat handler and returning that handler's result.
 */
package app.actions;

import android.content.Context;
import android.net.Uri;

import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;

import lambdas.Action1;

// Passes a picked Uri on to the news or chat screen, chosen by id.
public final class ChatUriCallback implements Action1 {
   public final Context context;
   public final int id;
   public final ChatViewModel viewModel;

   public ChatUriCallback(ChatViewModel viewModel, Context context, int id) {
      this.id = id;
      this.viewModel = viewModel;
      this.context = context;
   }

   @Override
   public final Object invoke(Object p1) {
      // Only id 0 reaches the news handler; every other value, negatives included, falls to the
      // chat handler.
      switch (this.id) {
      case 0:
         // The cast to Uri is checked only at run time, so a non-Uri argument throws
         // ClassCastException here, while null passes the cast.
         return NewsScreenKt.onNewsUriSelected(this.viewModel, this.context, (Uri)p1);
      default:
         return ChatScreenKt.onChatUriSelected(this.viewModel, this.context, (Uri)p1);
      }
   }
}
