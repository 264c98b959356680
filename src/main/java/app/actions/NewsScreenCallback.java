/*
 * Adapts a two-argument callback from the composition runtime: it casts the incoming composer and
 * Integer, then calls one of two news screen functions with the same two view models and two ints
 * captured at construction.
 */
package app.actions;

import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.application.profile.news.NewsViewModel;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;

import lambdas.Action2;

import runtime.ComposeContext;

// Re-runs one of two news screen composables, chosen by id.
public final class NewsScreenCallback implements Action2 {
   public final ChatViewModel chatViewModel;
   public final int firstIndex;
   public final NewsViewModel newsViewModel;
   public final int secondIndex;
   public final int id;

   /**
    * The two ints are stored as given and passed on unchanged in both branches; nothing here
    * checks their range.
    */
   public NewsScreenCallback(NewsViewModel newsViewModel, ChatViewModel chatViewModel, int firstIndex, int secondIndex, int id) {
      this.id = id;
      this.newsViewModel = newsViewModel;
      this.chatViewModel = chatViewModel;
      this.firstIndex = firstIndex;
      this.secondIndex = secondIndex;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Id 0 selects recomposeNewsScreen and every other value recomposeNewsList; p1 must be a
      // ComposeContext and p2 an Integer, or the casts throw ClassCastException.
      return this.id != 0 ? NewsScreenKt.recomposeNewsList(this.newsViewModel, this.chatViewModel, this.firstIndex, this.secondIndex, (ComposeContext)p1, (Integer)p2) : NewsScreenKt.recomposeNewsScreen(this.newsViewModel, this.chatViewModel, this.firstIndex, this.secondIndex, (ComposeContext)p1, (Integer)p2);
   }
}
