package app.onboarding;

import app.analytics4.EventDispatcher;
import app.screens.BaseViewModel;
import app.support.util.AppUtils2;
import app.util3.AnalyticsHolder;

import channels.EventChannel;

import collections.EmptyList;
import collections.ListUtils;

import flows.Flow;
import flows.FlowBuilders;
import flows.MutableStateFlow;
import flows.ObservableFlow;

import java.util.List;

import tv.app1001.android.R;

/**
 * Holds the onboarding pager state and a one-shot event channel that the screen reads as a flow.
 */
public final class OnboardingViewModel extends BaseViewModel {
	public final MutableStateFlow state;
	public final EventChannel eventChannel;
	public final ObservableFlow eventFlow;

	public OnboardingViewModel() {
		// The state starts with an empty page list, so collectors get a value before the pages are
		// filled in.
		MutableStateFlow stateFlow = FlowBuilders.mutableStateFlowOf(new OnBoardingViewState(EmptyList.INSTANCE));
		this.state = stateFlow;
		EventChannel channel = AppUtils2.createChannel(-2, 6, null);
		this.eventChannel = channel;
		// receiveAsFlow hands each event to a single collector, so events are consumed once rather
		// than replayed.
		this.eventFlow = FlowBuilders.receiveAsFlow(channel);
		String page1Url = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/v1746608830/app-images/AndroidOnboardingPage1.png";
		String page3Url = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/v1746609205/app-images/AndroidOnboardingPage3.png";
		String page2Url = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/v1746609205/app-images/AndroidOnboardingPage2.png";
		Object value;
		List pages;
		// Compare-and-set retry loop: if another writer changes the state between the read and the
		// write, the page list is rebuilt and the write is retried, so no concurrent update is
		// lost.
		do {
			value = stateFlow.getValue();
			// Page order is 1, 2, 3. Only the third page sets the final flag to true.
			pages = ListUtils.listOf(new OnBoardingPagerData[]{
					new OnBoardingPagerData(page1Url, R.string.onboardingModalTitlePage1, R.string.onboardingModalDescriptionPage1, false),
					new OnBoardingPagerData(page2Url, R.string.onboardingModalTitlePage2, R.string.onboardingModalDescriptionPage2, false),
					new OnBoardingPagerData(page3Url, R.string.onboardingModalTitlePage3, R.string.onboardingModalDescriptionPage3, true)
					});
		} while (!stateFlow.compareAndSet(value, new OnBoardingViewState(pages)));
		((EventDispatcher) AnalyticsHolder.get()).trackEvent("onboarding_started");
	}

	@Override
	public final Flow createState() {
		return this.state;
	}
}
