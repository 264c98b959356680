/*
 * Wraps an access-control state and a chat view model as a no-argument action whose invoke passes
 * both, unchanged, to one of two screen functions and returns that function's result.
 */
package app.actions;

import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;

import lambdas.Action0;

import runtime.AccessControlState;

// Runs the news or chat state action, chosen by id.
public final class ChatStateAction implements Action0 {
   public final int id;
   public final AccessControlState state;
   public final ChatViewModel viewModel;

   /**
    * Id is taken last but stored in a final field, so the branch an instance runs is fixed when it
    * is built; id 0 picks the news variant and any other value picks the chat variant.
    */
   public ChatStateAction(AccessControlState state, ChatViewModel viewModel, int id) {
      this.id = id;
      this.state = state;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke() {
      return this.id != 0 ? ChatScreenKt.chatStateAction(this.state, this.viewModel) : NewsScreenKt.newsChatStateAction(this.state, this.viewModel);
   }
}
