/*
 * Holds navigation route patterns, with placeholders in braces, and builder functions that turn
 * arguments into concrete route strings. Builders percent-encode query values with Uri.encode but
 * append path segments such as ids as given. Optional query arguments are left out rather than
 * sent empty, so their patterns must accept a missing value.
 */
package ru.galranix.specialist.ui.nav

import android.net.Uri

object Routes {

  const val HOME: String = "home"

  const val FINANCE: String = "finance"

  const val PROFILE: String = "profile"

  const val MINE: String = "mine"

  const val POOL: String = "pool"

  const val DETAIL: String = "detail/{id}"

  const val MESSAGES: String = "messages"

  const val THREAD: String = "messages/{thread}"

  const val REFERRALS: String = "referrals"

  const val LOCATION: String = "location"

  const val DOCUMENTS: String = "documents"

  const val ONBOARDING: String = "onboarding"

  const val LOGIN: String = "login"

  const val REGISTER: String = "register?ref={ref}"

  const val FORGOT: String = "forgot?email={email}"

  const val RESET: String = "reset?token={token}"

  const val WEB: String = "web?url={url}&title={title}"

  const val PDF: String = "pdf?path={path}&title={title}"

  const val CAPTURE: String = "capture/{id}?part={part}&wagon={wagon}"

  const val POA: String = "poa/{id}"

  const val ACT: String = "act/{id}"

  const val VU25: String = "vu25/{id}"

  const val INVESTIGATION: String = "investigation/{id}"

  const val CHAT: String = "chat/{id}"

  const val EXPENSES: String = "expenses/{id}"

  public fun forgot(email: String = ""): String {
      return "forgot?email=" + Uri.encode(email)
  }

  public fun reset(token: String): String {
      return "reset?token=" + Uri.encode(token)
  }

  /**
   * The id goes into the path unencoded, unlike the query values in the builders below.
   */
  public fun detail(id: String): String {
      return "detail/" + id
  }

  /**
   * A null or blank ref gives plain "register", so no empty ref parameter is sent. For example,
   * register("  ") returns "register".
   */
  public fun register(ref: String? = null): String {
      return if (ref != null)
      {
          if ((!ref.isBlank())) "register?ref=" + Uri.encode(ref) else "register"
      }

      else
      {
          "register"
      }
  }

  public fun web(url: String, title: String): String {
      return "web?url=" + Uri.encode(url) + "&title=" + Uri.encode(title)
  }

  public fun pdf(path: String, title: String): String {
      return "pdf?path=" + Uri.encode(path) + "&title=" + Uri.encode(title)
  }

  /**
   * Each of part and wagon is added only when non-null, and blank strings are still added. For
   * example, capture("7", wagon = "3") gives "capture/7?wagon=3", and capture("7") gives
   * "capture/7".
   */
  public fun capture(id: String, part: String? = null, wagon: String? = null): String {
      val q: List<String> = listOfNotNull(part?.let { "part=" + Uri.encode(it) },
          wagon?.let { "wagon=" + Uri.encode(it) })
      return if (q.isEmpty()) "capture/" + id else "capture/" + id + "?" + q.joinToString("&")
  }

  public fun poa(id: String): String {
      return "poa/" + id
  }

  public fun act(id: String): String {
      return "act/" + id
  }

  public fun vu25(id: String): String {
      return "vu25/" + id
  }

  public fun investigation(id: String): String {
      return "investigation/" + id
  }

  public fun chat(id: String): String {
      return "chat/" + id
  }

  /**
   * Fills the {thread} placeholder of THREAD, which is nested under the messages path.
   */
  public fun thread(key: String): String {
      return "messages/" + key
  }

  public fun expenses(id: String): String {
      return "expenses/" + id
  }
}
