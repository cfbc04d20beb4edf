/*
 * Drives a two-phase progress animation on a DefaultContentView, one step per message 100,
 * rescheduled every stepSizeOf milliseconds. The drain phase lowers progress by speedLevelOf per
 * step down to 0 and then flips the view to pending. The refill phase raises it toward
 * renderedValueOf. When the refill completes, it clears busy, sends message 200 to the view's
 * handler with the saved-minus-rendered difference, and pushes the rendered percent to the drawer.
 * Every step redraws the view. Once busy is false, the loop stops and message 201 is sent. While
 * scrolling or dragging, the step is only retried 200 ms later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.widget.taskmanager.DefaultContentView;

public class ContentViewHandler extends Handler {
    
    final DefaultContentView view;

        public ContentViewHandler(DefaultContentView contentView) {
            super();
            this.view = contentView;
        }

        
        @Override
        public void handleMessage(Message msg) {
            // Returns without rescheduling anything, so a message dropped here ends the animation
            // loop rather than pausing it.
            if (MathUtils.shouldIgnore(DefaultContentView.contextOf(this.view))) {
                return;
            }

            switch (msg.what) {
                case 100: // animation step
                    if (!AppConfig.isScrolling && !AppConfig.isDragging) {
                        if (!DefaultContentView.isPending(this.view)) {
                            // Drain phase example: progress 30 with speed 12 goes to 18, then 6,
                            // then -6. The -6 is clamped to 0, which switches the view to pending
                            // and so to the refill phase.
                            DefaultContentView.subtractProgress(this.view, DefaultContentView.speedLevelOf(this.view));
                            if (DefaultContentView.progressOf(this.view) < 0) {
                                DefaultContentView.assignProgress(this.view, 0);
                            }

                            if (DefaultContentView.progressOf(this.view) <= 0) {
                                DefaultContentView.setPending(this.view, true);
                            }
                            this.view.animHandler
                                    .sendEmptyMessageDelayed(100, DefaultContentView.stepSizeOf(this.view));
                        } else {
                            // Refill phase example: rendered 40 with speed 12 goes to 12, 24, 36,
                            // then 48. The 48 is clamped to 40, so the final value lands exactly
                            // on the target.
                            DefaultContentView.addProgress(this.view, DefaultContentView.speedLevelOf(this.view));

                            if (DefaultContentView.progressOf(this.view) > DefaultContentView.renderedValueOf(this.view)) {
                                DefaultContentView.assignProgress(this.view, DefaultContentView.renderedValueOf(this.view));
                            }

                            if (DefaultContentView.progressOf(this.view) >= DefaultContentView.renderedValueOf(this.view)) {
                                DefaultContentView.setBusy(this.view, false);
                                if (DefaultContentView.handlerOf(this.view) != null) {
                                    Message msg1 = new Message();
                                    msg1.what = 200;
                                    msg1.arg1 = DefaultContentView.savedValueOf(this.view) - DefaultContentView.renderedValueOf(this.view);
                                    DefaultContentView.handlerOf(this.view).sendMessage(msg1);
                                }

                                // Clears any step still queued, so nothing runs after the target
                                // is reached.
                                this.view.animHandler.removeMessages(100);
                                if (DefaultContentView.drawerOf(this.view) != null) {
                                    DefaultContentView.drawerOf(this.view).onPercentChanged(DefaultContentView.renderedValueOf(this.view));
                                }

                            } else {
                                this.view.animHandler
                                        .sendEmptyMessageDelayed(100, DefaultContentView.stepSizeOf(this.view));
                            }
                        }
                        DefaultContentView.drawerOf(this.view).invalidateSelf();

                        DefaultContentView.refreshView(this.view);

                        // Message 100 may already have been reposted above this point, so a view
                        // that is no longer busy has that queued step removed before 201 is
                        // announced.
                        if (!DefaultContentView.isBusyOf(this.view)) {
                            this.view.animHandler.removeMessages(100);
                            if (DefaultContentView.handlerOf(this.view) != null) {
                                DefaultContentView.handlerOf(this.view).sendEmptyMessage(201);
                            }
                        } else {
                            super.handleMessage(msg);
                        }
                    } else {
                        // Progress is left unchanged while scrolling or dragging. The same step is
                        // simply retried after 200 ms.
                        this.view.animHandler.sendEmptyMessageDelayed(100, 200);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
}
