/* Stand-in for the Pangle-style ad service (see TTAdSdk): a person's dislike choice. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
