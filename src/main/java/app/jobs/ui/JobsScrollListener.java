package app.jobs.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class JobsScrollListener extends RecyclerView.OnScrollListener {
  public final JobSearchFragment owner;

  public JobsScrollListener(JobSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // Loads the next page when more jobs are available and one of the last five shows
    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > owner.jobs.size() - 5 && owner.hasMore) {
      owner.skip = owner.jobs.size();
      owner.hasMore = false;
      owner.loadJobs(false);
    }
  }
}
