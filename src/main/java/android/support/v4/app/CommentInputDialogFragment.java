/*
 * Posts a trimmed comment for the topic id passed to newInstance. When the server answers with
 * result code 100, it broadcasts a BaseCommentSuccess for that topic on the RxBus event bus and
 * closes itself. The id travels in the fragment arguments, so it survives recreation. onCreateView
 * must run before any click so that inputView is set.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentedex.news.data.BaseCommentSuccess;
import com.fentedex.news.data.CircleBaseResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxBus;
import com.transsnet.news.more.ng.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Comment input for an article or topic; a sent comment is announced with BaseCommentSuccess. */
public class CommentInputDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText inputView;

    /**
     * Stores the id under topic_id, the key onClick reads back; a null id is stored as is and
     * later passed to postComment.
     */
    public static CommentInputDialogFragment newInstance(String topicId) {
        Bundle args = new Bundle();
        args.putString("topic_id", topicId);
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_comment_input, container, false);
        inputView = root.findViewById(R.id.et_comment);
        root.findViewById(R.id.tv_send).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        final String topicId = getArguments().getString("topic_id");
        String text = inputView.getText().toString().trim();
        // Blank or whitespace-only input sends nothing; for example "  " trims to empty and
        // returns here.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ServiceFactory.create(ApiService.class).postComment(topicId, text).enqueue(new Callback<CircleBaseResponse>() {
            @Override
            public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
                // Only a body with result 100 counts as success; a missing body or any other code
                // leaves the dialog open with the text still in it.
                if (response.body() == null || response.body().result != 100) {
                    return;
                }
                RxBus.EventBus.getInstance().post(new BaseCommentSuccess(topicId));
                // The reply arrives asynchronously, so the fragment may already be detached;
                // dismissAllowingStateLoss also avoids an exception if state was saved in the
                // meantime.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
            }
        });
    }
}
