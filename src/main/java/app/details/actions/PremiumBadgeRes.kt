package app.details.actions

import app1001.common.domain.model.subscription.PremiumContentType
import tv.app1001.android.R

/**
 * Written for the first commit's DetailsContent2, which shows this badge above the title: the logo of the
 * provider [type] comes from, as the first commit's R8-merged app/ui/compose3/BranchedAction (kind 2) picks it.
 * The first matching check wins, so third-party content takes its icon from its own type before any named
 * logo is tried. Null means no logo.
 */
fun premiumBadgeRes(type: PremiumContentType): Int? =
    if (type.isThirdPartyContent()) type.thirdPartyContentType().iconRes
    else if (type.isStarzplay()) R.drawable.starzplay_logo
    else if (type.isWide()) R.drawable.wide_logo_transparent
    else if (type.isOneThousandOne()) R.drawable.logo_1001_transparent
    else if (type.isAlsharqiya()) R.drawable.logo_alsharqiya_transparent
    else if (type.isLaliga()) R.drawable.ic_laliga
    else if (type.isRotana()) R.drawable.rotana_logo
    else null
