/*
 * Holds the onboarding pager state and a one-way event stream. The state flow starts with an empty
 * page list. The constructor then swaps in three pages, each pairing title and description string
 * resources with an image address, and logs that onboarding started.
 */
package app.onboarding;

import app.screens.BaseViewModel;
import app.util3.AnalyticsHolder;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.List;

import tv.app1001.android.R;

public final class OnboardingViewModel extends BaseViewModel {
	public final MutableStateFlow state;
	public final Channel eventChannel;
	public final Flow eventFlow;

	public OnboardingViewModel() {
		MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(new OnBoardingViewState(CollectionsKt.emptyList()));
		this.state = stateFlow;
		// Senders suspend when the buffer is full instead of dropping events, and receiveAsFlow
		// hands each event to only one collector.
		Channel channel = ChannelKt.Channel(Channel.BUFFERED, BufferOverflow.SUSPEND, null);
		this.eventChannel = channel;
		this.eventFlow = FlowKt.receiveAsFlow(channel);
		String page1Url = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/v1746608830/app-images/AndroidOnboardingPage1.png";
		String page3Url = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/v1746609205/app-images/AndroidOnboardingPage3.png";
		String page2Url = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/v1746609205/app-images/AndroidOnboardingPage2.png";
		Object value;
		List pages;
		// Compare-and-set retry loop; the new state does not depend on the value read, so the loop
		// simply replaces the empty list.
		do {
			value = stateFlow.getValue();
			// Only the third page passes true as its last flag.
			pages = CollectionsKt.listOf(new OnBoardingPagerData[]{
					new OnBoardingPagerData(R.string.onboardingModalTitlePage1, R.string.onboardingModalDescriptionPage1, page1Url, false),
					new OnBoardingPagerData(R.string.onboardingModalTitlePage2, R.string.onboardingModalDescriptionPage2, page2Url, false),
					new OnBoardingPagerData(R.string.onboardingModalTitlePage3, R.string.onboardingModalDescriptionPage3, page3Url, true)
					});
		} while (!stateFlow.compareAndSet(value, new OnBoardingViewState(pages)));
		AnalyticsHolder.get().trackEvent("onboarding_started");
	}

	/**
	 * Returns the same mutable flow as state, so callers can also write to it.
	 */
	@Override
	public final MutableStateFlow observeState() {
		return this.state;
	}
}
