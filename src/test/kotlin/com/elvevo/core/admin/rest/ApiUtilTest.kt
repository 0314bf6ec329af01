/*
 * Checks ApiUtil's token handling against a local JDK HttpServer that serves only the authenticate
 * path. Each request's Authorization header is appended to authorizations, so the list's size
 * counts the authenticate calls and its entries show what was sent. The reply body and status are
 * volatile, because the tests change them while the server answers on its own threads.
 * ApiUtil.cleanApiKey runs before and after every test, so each test begins from the state it
 * leaves.
 */
package com.elvevo.core.admin.rest

import android.app.Application
import com.elvevo.core.CoreTerminal
import com.elvevo.core.common.CoreException
import com.elvevo.core.common.enums.CoreError
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The gateway token rules: the token of the authenticate call is reused for its lifetime
 * (expiresIn, hours) and fetched again once it has run out; a refused API key reaches the caller
 * as INCORRECT_API_KEY with the gateway's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiUtilTest {

    private lateinit var server: HttpServer
    private val authorizations = CopyOnWriteArrayList<String>()
    @Volatile
    private var authenticateReply = """{"token":"T1","expiresIn":1}"""
    @Volatile
    private var authenticateStatus = 200

    @Before
    fun startGateway() {
        ApiUtil.cleanApiKey()
        // Port 0 lets the OS choose a free port; terminal() reads the chosen port back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A request without an Authorization header is recorded as an empty string, so every call
        // still adds exactly one entry.
        server.createContext("/api/v1/account/authenticate") { exchange ->
            authorizations.add(exchange.requestHeaders.getFirst("Authorization") ?: "")
            reply(exchange, authenticateStatus, authenticateReply)
        }
        server.start()
    }

    @After
    fun stopGateway() {
        server.stop(0)
        ApiUtil.cleanApiKey()
    }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        // The exact byte length is declared before the body is written, and use closes the stream
        // to complete the exchange.
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun terminal() = CoreTerminal("TERM1", "http://127.0.0.1:${server.address.port}").apply {
        apiKey = "KEY123"
    }

    @Test
    fun tokenIsReusedWithinItsLifetime() {
        val terminal = terminal()
        // Two validations are expected to cause a single authenticate call that carries the key as
        // a plain Basic header, because the second reuses the cached token.
        ApiUtil.validateApiKey(terminal)
        ApiUtil.validateApiKey(terminal)
        assertEquals(listOf("Basic KEY123"), authorizations)
        assertEquals("T1", ApiUtil.retrieveAccessToken(terminal))
        assertEquals(1, authorizations.size)
    }

    @Test
    fun expiredTokenIsFetchedAgain() {
        // With expiresIn 0 the token is out of date at once; the 5 ms sleep gives the clock time
        // to move past the moment it was issued.
        authenticateReply = """{"token":"T0","expiresIn":0}"""
        val terminal = terminal()
        ApiUtil.validateApiKey(terminal)
        Thread.sleep(5)
        // Only a second authenticate request can return T2, so receiving T2 together with two
        // recorded headers shows the token was fetched again.
        authenticateReply = """{"token":"T2","expiresIn":1}"""
        assertEquals("T2", ApiUtil.retrieveAccessToken(terminal))
        assertEquals(2, authorizations.size)
    }

    @Test
    fun refusedApiKeyIsReportedAsIncorrectApiKey() {
        authenticateStatus = 401
        // The gateway's error body; the test expects the detail's errorMessage to become the
        // exception message.
        authenticateReply = """{"debugIdentifier":"d1","details":[{"errorCode":"X_401_001","errorMessage":"Invalid API key"}]}"""
        try {
            RestConnector.requestSettings(terminal(), null)
            fail("settings were returned for a refused key")
        } catch (e: CoreException) {
            assertEquals(CoreError.INCORRECT_API_KEY, e.error)
            assertEquals("Invalid API key", e.message)
            // The error carries the settings request's event type, although the call that was
            // refused was the authenticate one.
            assertEquals("ERROR_SETTINGS", e.eventType)
        }
    }
}
