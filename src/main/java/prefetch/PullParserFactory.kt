/*
 * Hands out a new Android XmlPullParser on each invoke, through a shared function-typed singleton.
 */
package prefetch

import android.util.Xml
import org.xmlpull.v1.XmlPullParser

/**
 * Factory for the pull parser.
 */
internal class PullParserFactory : () -> XmlPullParser {
  override fun invoke(): XmlPullParser = Xml.newPullParser()

  companion object {
    val PARSER_FACTORY: PullParserFactory = PullParserFactory()
  }
}
