#!/usr/bin/env python3
"""Local stand-in for the remote servers the POS app talks to (not any vendor's code).

One small HTTPS + HTTP server (Python 3 standard library only) that answers, for every host name
the app and its login reply use, the endpoints the app's code calls:

- SSO login (checks users of seed.json, replies LoginResponse whose URLs point back at this
  server and at the local MQTT broker) and forgot password;
- the Couchbase sync endpoint used by the Couchbase Lite stand-in (<db>/_changes, <db>/_bulk_docs,
  HTTP Basic auth), one document store per database, seeded from seed.json;
- the merchant web service / POS API: receipts by e-mail and SMS, invoices, payment links,
  gift cards, order and transaction details, device and sync log uploads, item images,
  clock-out report, integration pos-login / pos-refresh / push;
- payment gateways: the gateway REST under api/v1/..., the TSYS, AuthNet, IBX and WorldNet calls
  of the merchant web service and Magensa's Process* calls. They approve or decline by the card
  rules of seed.json (amount limit, decline cards, card balances, tokens on file) and keep what
  they approved, so refunds, voids, tip adjusts, captures and balances find it.

What the server sends (receipts, invoices, SMS, e-mails, payment links, uploads) is appended to
<run dir>/outbox.jsonl; every request is logged to <run dir>/requests.log.

Usage: server.py --run-dir DIR [--cert F --key F] [--https-port 443] [--http-port 80]
       server.py --print-hosts      (host names to put in the hosts file and the certificate)
"""

import argparse
import base64
import calendar
import email.parser
import email.policy
import hashlib
import html
import json
import os
import random
import re
import ssl
import sys
import threading
import time
import urllib.parse
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))

# Host names the app's code names (URL literals) and those this server's replies hand out.
CODE_HOSTS = [
    "api.payhost.example",            # RetrofitUtil PROD_SSO_URL / SANDBOX_SSO_URL
    "dev-portal.payhost.example",     # RetrofitUtil DEV_SSO_URL
    "apis.payhost.example",           # RetrofitUtil.BASE_URL
    "services.pos.example",           # ForgotPasswordRequest (production)
    "services.uat.payments.example",  # ForgotPasswordRequest (sandbox)
    "dev-portal.charge.example",      # ForgotPasswordRequest (development)
    "health-check.gateway.example",   # RestConnector health check (http)
    "api.ipify.org",                  # MPDeviceSettingManager.refreshIPPublicAddress
    "maps.googleapis.com",            # CustomGeocoder, Places stand-in (maps web services)
    "4.imimg.com",                    # MPModifierCollectionCellDM default image
]
REPLY_HOSTS = {
    "sync": "sync.payhost.example",       # CBSSOAuth.syncURL (wss)
    "pos": "pos.payhost.example",         # posApiURL
    "portal": "portal.payhost.example",   # customPortalURL / portalURL
    "services": "services.payhost.example",  # serviceURL / servicesURL
    "nodeAuth": "node-auth.payhost.example",  # nodeSSOURL
    "nodePush": "node-push.payhost.example",  # nodeCURL
    "mqtt": "mqtt.payhost.example",       # socketCred.host
    "gatewayLive": "live.gateway.example",    # gateway REST (R.string.gatewayLiveUrl)
    "gatewayTest": "test.gateway.example",    # gateway REST (R.string.gatewayTestUrl)
    "gatewayDev": "dev.gateway.example",      # gateway REST (R.string.gatewayDevUrl)
    "magensa": "magensa.gateway.example",     # Magensa (paymentGateway.gateWayURL)
    "worldnet": "worldnet.gateway.example",   # WorldNet REST (paymentGateway.gateWayURL)
    "apio": "apio.gateway.example",           # APIO tip/refund/void (paymentGateway.gateWayURL)
}
MQTT_PORT = 8883


def all_hosts():
    return CODE_HOSTS + list(REPLY_HOSTS.values())


# ----------------------------------------------------------------------------------------------
# small helpers

def now_ms():
    return float(int(time.time() * 1000))


def iso_now():
    return time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime())


def md5(s):
    return hashlib.md5(s.encode("utf-8")).hexdigest()


def new_ref(prefix):
    return prefix + uuid.uuid4().hex[:12].upper()


def digits(n):
    return "".join(str(random.randint(0, 9)) for _ in range(n))


def money(v):
    try:
        return round(float(v), 2)
    except (TypeError, ValueError):
        return None


def luhn_ok(pan):
    if not pan.isdigit() or len(pan) < 12:
        return False
    total = 0
    for i, ch in enumerate(reversed(pan)):
        d = int(ch)
        if i % 2 == 1:
            d = d * 2 - 9 if d > 4 else d * 2
        total += d
    return total % 10 == 0


def card_brand(pan):
    if not pan:
        return "UNKNOWN"
    if pan.startswith("4"):
        return "VISA"
    if pan[:2] in ("34", "37"):
        return "AMERICAN EXPRESS"
    if pan[:2] in ("51", "52", "53", "54", "55") or pan[:1] == "2":
        return "MASTERCARD"
    if pan.startswith("6011") or pan.startswith("65"):
        return "DISCOVER"
    if pan[:2] == "35":
        return "JCB"
    return "UNKNOWN"


def masked(pan):
    if not pan:
        return ""
    if len(pan) <= 4:
        return pan
    return pan[:6] + "*" * (len(pan) - 10) + pan[-4:] if len(pan) > 10 else "*" * (len(pan) - 4) + pan[-4:]


def find_key(obj, names):
    """First value under one of names anywhere in a nested dict/list."""
    if isinstance(obj, dict):
        for k, v in obj.items():
            if k in names and v not in (None, ""):
                return v
        for v in obj.values():
            r = find_key(v, names)
            if r not in (None, ""):
                return r
    elif isinstance(obj, list):
        for v in obj:
            r = find_key(v, names)
            if r not in (None, ""):
                return r
    return None


# ----------------------------------------------------------------------------------------------
# state

class State:
    def __init__(self, seed_path, run_dir):
        self.lock = threading.RLock()
        self.run_dir = run_dir
        with open(seed_path, encoding="utf-8") as f:
            self.seed = json.load(f)
        self.users = self.seed["users"]
        self.dbs = {}                       # db name -> {"seq": int, "docs": {id: (seq, doc, deleted)}}
        self.vault = {c["token"]: dict(c) for c in self.seed.get("cardsOnFile", [])}  # token -> card
        self.cards = {c["number"]: dict(c) for c in self.seed.get("cards", [])}       # pan -> rules
        self.gift_cards = {g["cardNumber"]: dict(g) for g in self.seed.get("giftCards", [])}
        self.ledger = {}                    # gateway reference -> transaction
        self.gw_tokens = {}                 # bearer token -> {"account":..., "expires": s}
        self.node_tokens = {}               # integration tokens -> {"user", "kind", "expires"}
        self.hosted = {}                    # orderID -> result of the last hosted-page payment
        self.batches = []                   # closed batches of the gateway REST: {ref, terminal, time, rows}
        self.inquiries = []                 # gateway REST balance inquiries: {terminal, operator, time, ebt}
        self.pushed = threading.Condition(self.lock)  # notified when the sync stores documents
        for t in self.seed.get("ledger", []):
            self.ledger[t["ref"]] = {"tip": 0.0, "refunded": 0.0, "voided": False, "captured": True,
                                     "time": "2025-01-01T12:00:00.000Z", "approved": True, "code": "00",
                                     "message": "Approved", "terminal": None, "orderId": None, "currency": "USD",
                                     "type": "SALE", **t}
        for name in self.seed.get("databases", {}):
            self.db(name)

    # ---- outbox
    def record(self, kind, **data):
        entry = {"kind": kind, "time": time.strftime("%Y-%m-%dT%H:%M:%S"), **data}
        with self.lock:
            with open(os.path.join(self.run_dir, "outbox.jsonl"), "a", encoding="utf-8") as f:
                f.write(json.dumps(entry, sort_keys=True) + "\n")
        return entry

    # ---- users
    def user_by_login(self, login):
        login = (login or "").strip().lower()
        for u in self.users:
            if login in (u["email"].lower(), u.get("username", u["email"]).lower()):
                return u
        return None

    def check_basic(self, header):
        if not header or not header.startswith("Basic "):
            return None
        try:
            raw = base64.b64decode(header[6:]).decode("utf-8")
        except Exception:
            return None
        login, _, pw = raw.partition(":")
        u = self.user_by_login(login)
        if u and u["password"] == pw:
            return u
        return None

    # ---- sync documents
    def db(self, name):
        with self.lock:
            if name not in self.dbs:
                # sequences start at the clock (ms), so checkpoints a client kept from an earlier run
                # of this server are below every sequence of this run and it pulls everything again
                store = {"seq": int(time.time() * 1000), "docs": {}}
                self.dbs[name] = store
                seed_docs = self.seed.get("databases", {}).get(name)
                if seed_docs is None:
                    seed_docs = self.seed.get("databases", {}).get(self.seed.get("defaultDatabase"), [])
                for doc in seed_docs:
                    self._put(store, self._with_defaults(doc))
            return self.dbs[name]

    def _with_defaults(self, doc):
        d = json.loads(json.dumps(doc))
        defaults = self.seed.get("documentDefaults", {})
        for k, v in defaults.items():
            d.setdefault(k, v)
        base = float(self.seed.get("baseTime", 1735689600000))
        d.setdefault("dateCreated", base)
        d.setdefault("dateModified", base)
        return d

    def _put(self, store, doc, deleted=False):
        store["seq"] += 1
        store["docs"][doc["_id"]] = (store["seq"], doc, deleted)
        return store["seq"]

    def changes(self, name, since):
        store = self.db(name)
        with self.lock:
            rows = sorted((s, i, d, dl) for i, (s, d, dl) in store["docs"].items() if s > since)
            results = []
            for s, i, d, dl in rows:
                r = {"seq": s, "id": i, "doc": d}
                if dl:
                    r["deleted"] = True
                results.append(r)
            return {"results": results, "last_seq": store["seq"]}

    def bulk_docs(self, name, docs):
        store = self.db(name)
        out = []
        with self.lock:
            for doc in docs:
                did = doc.get("_id")
                if not did:
                    out.append({"error": "bad_request", "reason": "missing _id"})
                    continue
                if doc.get("_deleted"):
                    self._put(store, {"_id": did}, deleted=True)
                else:
                    self._put(store, doc)
                out.append({"id": did, "ok": True})
            self.pushed.notify_all()
        return out

    def touch(self, name, ids):
        """Give documents a new sequence so replicators pull them again."""
        store = self.db(name)
        with self.lock:
            for i in ids:
                if i in store["docs"] and not store["docs"][i][2]:
                    self._put(store, store["docs"][i][1])

    def docs(self, name, doc_type=None, **match):
        store = self.db(name)
        with self.lock:
            out = []
            for s, d, dl in store["docs"].values():
                if dl or (doc_type and d.get("docType") != doc_type):
                    continue
                if all(d.get(k) == v for k, v in match.items()):
                    out.append(d)
            return out

    def db_for(self, params):
        """The document store a web-service call is about: connID is the bucket name."""
        conn = params.get("connID") or params.get("bucketName")
        if conn and (conn in self.dbs or conn in self.seed.get("databases", {})):
            return conn
        loc = params.get("locationID")
        with self.lock:
            for name in self.dbs:
                if loc and self.docs(name, "location", locationID=loc):
                    return name
            return next(iter(self.dbs), self.seed.get("defaultDatabase"))


STATE = None


# ----------------------------------------------------------------------------------------------
# SSO login and forgot password

def base_urls():
    h = REPLY_HOSTS
    return {
        "posApiURL": "https://%s/index.php/" % h["pos"],
        "customPortalURL": "https://%s/" % h["portal"],
        "serviceURL": "https://%s/" % h["services"],
        "nodeSSOURL": "https://%s/" % h["nodeAuth"],
        "nodeCURL": "https://%s/" % h["nodePush"],
    }


def sso_login(req):
    body = req.json
    login = body.get("loginemailid") or body.get("emailID") or ""
    password = body.get("loginpassword") or ""
    u = STATE.user_by_login(login)
    if not u or u["password"] != password:
        return 200, {"status": 0, "msg": "Invalid email or password"}
    exp = time.mktime(time.strptime(u["expDate"], "%Y-%m-%d")) * 1000 if u.get("expDate") else None
    if exp is not None and exp < time.time() * 1000:
        return 200, {"status": 0, "msg": "Your account has expired"}
    app = STATE.seed["app"]
    mq = STATE.seed["mqtt"]
    urls = base_urls()
    bucket = u["bucket"]
    STATE.db(bucket)
    user_data = {
        "ssoAuthID": u["ssoAuthID"], "docType": "ssoAuth", "emailID": u["email"],
        "username": u.get("username", u["email"]), "password": md5(password),
        "registrationCode": u.get("registrationCode", ""), "bucketName": bucket,
        "env": u.get("env", "production"), "appType": u.get("appType", "charge"),
        "userType": u.get("userType", "merchant"), "status": 1, "isDeleted": 0, "lock": 0,
        "retryCount": 0, "retryLimit": 5, "enableVerification": 0, "bypassSyncing": 0, "isMigrated": 1,
        "expDate": exp, "codeGeneratedAt": now_ms(), "datetime": time.strftime("%Y-%m-%d %H:%M:%S"),
        "syncURL": "wss://%s/%s" % (REPLY_HOSTS["sync"], bucket), "localSyncURL": "",
        "posApiURL": urls["posApiURL"], "customPortalURL": urls["customPortalURL"],
        "portalURL": urls["customPortalURL"], "servicesURL": urls["serviceURL"],
        "serviceURL": urls["serviceURL"], "nodeSSOURL": urls["nodeSSOURL"], "nodeCURL": urls["nodeCURL"],
        "portalVersion": "2", "ssoFrequency": 24, "apiKey": app["apiKey"],
        "commonChannel": u.get("commonChannel", ""), "commonAccount": u.get("commonAccount", ""),
        "commonDocList": u.get("commonDocList", []), "shaKey": md5(u["ssoAuthID"] + bucket),
        "secretIDList": [], "locationList": [{"locationID": l, "bucket": bucket} for l in u.get("locations", [])],
        "socketCred": {
            "host": REPLY_HOSTS["mqtt"], "port": str(MQTT_PORT), "userName": mq["userName"],
            "password": mq["password"], "clientID": mq.get("clientID", bucket), "qosType": "qos1",
            "keepAlive": 60, "cleanSession": 1, "retained": 0, "timeOutMin": 2000, "timeOutMax": 32000,
            "connectTimeOut": 2000, "receiveMaximum": 100, "maximumPacketSize": 500,
            "inflightSize": 10, "queueSize": 100,
        },
    }
    app_auth = {"appID": app["appID"], "apiKey": app["apiKey"], "apiSecret": app["apiSecret"],
                "partnerID": u.get("partnerID", app["partnerID"])}
    return 200, {"status": 1, "msg": "Login successful", "userData": user_data, "appAuthData": app_auth}


def forgot_password(req):
    p = req.params
    email_id = (p.get("emailID") or "").strip().lower()
    name = (p.get("userName") or "").strip().lower()
    matches = [u for u in STATE.users if u["email"].lower() == email_id]
    if not matches:
        return 200, {"status": 0, "msg": "No account is registered with this e-mail"}
    if len(matches) > 1:
        if not name:
            return 200, {"status": 2, "msg": "More than one account uses this e-mail; enter your username"}
        matches = [u for u in matches if u.get("username", u["email"]).lower() == name]
        if not matches:
            return 200, {"status": 0, "msg": "No account with this username"}
    u = matches[0]
    STATE.record("email", to=u["email"], subject="Reset your password",
                 body="Use code %s to reset the password of %s" % (digits(6), u.get("username", u["email"])))
    return 200, {"status": 1, "msg": "A link to reset your password was sent to %s" % u["email"]}


# ----------------------------------------------------------------------------------------------
# sync endpoint (Couchbase Lite stand-in <-> this store)

def sync(req, db, op):
    if not STATE.check_basic(req.headers.get("Authorization")):
        return 401, {"error": "unauthorized", "reason": "Invalid login"}
    if op == "_changes" and req.method == "GET":
        since = int(req.query.get("since", "0") or 0)
        return 200, STATE.changes(db, since)
    if op == "_bulk_docs" and req.method == "POST":
        return 201, STATE.bulk_docs(db, req.json.get("docs", []))
    return 405, {"error": "method_not_allowed"}


# ----------------------------------------------------------------------------------------------
# orders: read from the document store (order -> checks -> carts, payments, transactions)

def order_bundle(dbname, order_id):
    orders = STATE.docs(dbname, "order", orderID=order_id)
    if not orders:
        return None
    order = orders[0]
    checks = STATE.docs(dbname, "check", orderID=order_id)
    carts = STATE.docs(dbname, "cart", orderID=order_id)
    payments = STATE.docs(dbname, "payment", orderID=order_id)
    details = STATE.docs(dbname, "transactionDetail", orderID=order_id)
    return {"order": order, "checks": checks, "carts": carts, "payments": payments,
            "transactionDetails": details}


def order_lines(b):
    """Lines and totals of an order as the app's order/check/cart documents hold them."""
    def num(d, *keys):
        for k in keys:
            if d.get(k) is not None:
                try:
                    return float(d[k])
                except (TypeError, ValueError):
                    pass
        return None
    lines, subtotal, tax = [], 0.0, 0.0
    for c in b["carts"]:
        qty = num(c, "quantity") or 1.0
        amount = num(c, "subTotal")
        if amount is None:
            amount = qty * (num(c, "itemPrice", "price") or 0.0)
        name = c.get("receiptName") or c.get("name") or c.get("itemID", "item")
        lines.append({"name": name, "qty": qty, "amount": round(amount, 2)})
        subtotal += amount
        tax += num(c, "tax") or 0.0
    checks = b["checks"]
    if checks and all(num(ch, "total") is not None for ch in checks):
        total = sum(num(ch, "total") for ch in checks)
        tax = sum(num(ch, "tax") or 0.0 for ch in checks)
    else:
        total = num(b["order"], "total")
        total = subtotal + tax if total is None else total
    paid = sum(num(ch, "paidAmount") or 0.0 for ch in checks)
    if not paid:
        for p in b["payments"]:
            for t in p.get("transactionList") or []:
                paid += num(t, "paidAmount", "amount") or 0.0
    return lines, round(subtotal, 2), round(tax, 2), round(total, 2), round(paid, 2)


def receipt_text(b, p):
    o = b["order"]
    lines, subtotal, tax, total, paid = order_lines(b)
    out = [p.get("businessName") or "", "Order %s" % (o.get("orderNumber") or o.get("refNumber") or o["orderID"]),
           p.get("dateTime") or ""]
    out += ["%s x%g  %.2f" % (l["name"], l["qty"], l["amount"]) for l in lines]
    out += ["Subtotal %.2f" % subtotal, "Tax %.2f" % tax, "Total %.2f" % total, "Paid %.2f" % paid,
            "Balance %.2f" % max(0.0, total - paid)]
    return "\n".join(x for x in out if x is not None)


def invoice_html(b, p):
    o = b["order"]
    lines, subtotal, tax, total, paid = order_lines(b)
    rows = "".join("<tr><td>%s</td><td>%g</td><td>%.2f</td></tr>" % (html.escape(str(l["name"])), l["qty"], l["amount"])
                   for l in lines)
    return ("<html><body><h2>Invoice %s</h2><table>%s</table><p>Subtotal %.2f</p><p>Tax %.2f</p>"
            "<p>Total %.2f</p><p>Paid %.2f</p><p>Due %.2f %s</p></body></html>") % (
        html.escape(str(o.get("refNumber") or o["orderID"])), rows, subtotal, tax, total, paid,
        max(0.0, total - paid), html.escape(str(p.get("currency") or "")))


def need_order(p):
    dbname = STATE.db_for(p)
    b = order_bundle(dbname, p.get("orderID", ""))
    return dbname, b


def send_receipt(req):
    p = req.params
    dbname, b = need_order(p)
    if not b:
        return 200, {"status": 0, "message": "Order not found"}
    kind = (p.get("type") or "").lower()
    phone = p.get("customerPhone") or p.get("phone")
    mail = p.get("customerEmail") or p.get("email") or p.get("emailID")
    text = receipt_text(b, p)
    if kind in ("text", "sms") or (phone and not mail):
        if not phone:
            return 200, {"status": 0, "message": "Phone number is required"}
        STATE.record("sms", to=phone, orderID=b["order"]["orderID"], db=dbname, body=text)
        return 200, {"status": 1, "message": "Receipt sent to %s" % phone}
    if not mail or "@" not in mail:
        return 200, {"status": 0, "message": "A valid e-mail is required"}
    STATE.record("email", to=mail, subject="Your receipt", orderID=b["order"]["orderID"], db=dbname, body=text)
    return 200, {"status": 1, "message": "Receipt sent to %s" % mail}


def send_merchant_receipt(req):
    p = req.params
    dbname, b = need_order(p)
    to = p.get("merchantEmail") or p.get("email") or p.get("emailID")
    if not to:
        loc = STATE.docs(dbname, "location", locationID=p.get("locationID"))
        to = loc[0].get("email") if loc else None
    body = receipt_text(b, p) if b else json.dumps(p, sort_keys=True)
    STATE.record("email", to=to or "merchant", subject="Merchant copy", db=dbname,
                 orderID=p.get("orderID"), body=body)
    return 200, {"status": 1, "message": "Merchant receipt sent"}


def charge_invoice(req):
    p = req.params
    dbname, b = need_order(p)
    if not b:
        return 404, {"status": 0, "message": "Order not found"}
    return 200, ("text/html; charset=utf-8", invoice_html(b, p).encode("utf-8"))


def share_invoice(req):
    p = req.params
    dbname, b = need_order(p)
    if not b:
        return 200, {"status": 0, "message": "Order not found"}
    phone = p.get("phone") or p.get("phoneNo") or p.get("customerPhone") or p.get("custPhoneNum")
    mail = p.get("email") or p.get("emailID") or p.get("customerEmail") or p.get("custEmail")
    link = "https://%s/index.php/invoice?orderID=%s" % (REPLY_HOSTS["pos"], urllib.parse.quote(b["order"]["orderID"]))
    if mail:
        STATE.record("invoice", channel="email", to=mail, orderID=b["order"]["orderID"], db=dbname, link=link,
                     body=invoice_html(b, p))
        return 200, {"status": 1, "message": "Invoice sent to %s" % mail}
    if phone:
        STATE.record("invoice", channel="sms", to=phone, orderID=b["order"]["orderID"], db=dbname, link=link)
        return 200, {"status": 1, "message": "Invoice sent to %s" % phone}
    return 200, {"status": 0, "message": "E-mail or phone number is required"}


def invoice_confirmation(req):
    """The app asks right after it saves the payment, before its sync has pushed it: the e-mail waits,
    a few seconds at most, for this server's copy of the order to hold a payment. The wait lets go of
    STATE.lock, so the sync's pushes are answered meanwhile."""
    p = req.params

    def paid():
        b = need_order(p)[1]
        return b and order_lines(b)[4]
    STATE.pushed.wait_for(paid, timeout=5)
    dbname, b = need_order(p)
    if not b:
        return 200, {"status": 0, "message": "Order not found"}
    to = p.get("customerEmail")
    if not to:
        return 200, {"status": 0, "message": "The customer has no e-mail"}
    STATE.record("invoice", channel="email", to=to, subject="Payment received", orderID=b["order"]["orderID"],
                 db=dbname, body=receipt_text(b, p))
    return 200, {"status": 1, "message": "Confirmation sent"}


def payment_link(req):
    p = req.params
    dbname, b = need_order(p)
    if not b:
        return 200, {"status": 0, "message": "Order not found"}
    lines, subtotal, tax, total, paid = order_lines(b)
    due = round(max(0.0, total - paid), 2)
    if due <= 0:
        return 200, {"status": 0, "message": "Nothing is due on this order"}
    link = "https://%s/index.php/pay?orderID=%s&checkID=%s&option=%s" % (
        REPLY_HOSTS["pos"], urllib.parse.quote(b["order"]["orderID"]), urllib.parse.quote(p.get("checkID", "")),
        p.get("paymentOption", "CARD"))
    sent = []
    for key, channel in (("custEmail", "email"), ("email", "email"), ("phone", "sms"), ("custPhoneNum", "sms")):
        if p.get(key) and (channel, p[key]) not in sent:
            sent.append((channel, p[key]))
    if not sent:
        return 200, {"status": 0, "message": "E-mail or phone number is required"}
    for channel, to in sent:
        STATE.record("paymentLink", channel=channel, to=to, orderID=b["order"]["orderID"], db=dbname,
                     amount=due, link=link)
    return 200, {"status": 1, "message": "Payment link sent", "link": link, "amount": due}


def fetch_order_detail(req):
    p = req.params
    dbname, b = need_order(p)
    if not b:
        return 200, {"status": 0, "message": "Order not found"}
    ids = [d["_id"] for k in ("checks", "carts", "payments", "transactionDetails") for d in b[k]]
    STATE.touch(dbname, [b["order"]["_id"]] + ids)
    return 200, {"status": 1, "message": "", "data": b}


def fetch_transaction_detail(req):
    p = req.params
    dbname = STATE.db_for(p)
    tid = p.get("transactionID", "")
    details = STATE.docs(dbname, "transactionDetail", transactionID=tid)
    if not details:
        return 200, {"status": 0, "message": "Transaction not found"}
    d = details[0]
    ids = [d["_id"]]
    for pay in STATE.docs(dbname, "payment", orderID=d.get("orderID")):
        ids.append(pay["_id"])
    STATE.touch(dbname, ids)
    return 200, {"status": 1, "message": "", "data": d}


def clockout_report(req, report):
    """The employee's shifts: the one timeID names, those from fromDate to toDate (ms). A shift the
    device has not synced yet is the one the request describes (timeID, fromDate, toDate)."""
    p = {**req.query, **req.params}
    dbname = STATE.db_for(p)
    emp = p.get("empID") or p.get("employeeID")
    entries = STATE.docs(dbname, "timeManagement")
    if emp:
        entries = [e for e in entries if e.get("empID") == emp]
    tid, start, end = p.get("timeID"), money(p.get("fromDate")), money(p.get("toDate"))
    if tid:
        entries = [e for e in entries if e.get("timeID") == tid] or (
            [{"empID": emp, "timeID": tid, "clockIn": start, "clockOut": end}] if start and end else [])
    if start is not None:
        entries = [e for e in entries if float(e.get("clockIn") or 0) >= start]
    if end is not None:
        entries = [e for e in entries if float(e.get("clockOut") or e.get("clockIn") or 0) <= end]
    rows, hours = [], 0.0
    for e in sorted(entries, key=lambda e: e.get("clockIn") or 0):
        cin, cout = e.get("clockIn"), e.get("clockOut")
        h = ((float(cout) - float(cin)) / 3600000.0) if cin and cout else 0.0
        hours += h
        rows.append("<tr><td>%s</td><td>%s</td><td>%s</td><td>%.2f</td></tr>" % (
            html.escape(str(e.get("empID"))), cin, cout or "", h))
    names = {e.get("empID"): (e.get("firstName", "") + " " + e.get("lastName", "")).strip()
             for e in STATE.docs(dbname, "employee")}
    title = names.get(emp, emp or "All employees")
    body = ("<html><body><h3>%s</h3><p>%s</p><table>%s</table><p>Total hours %.2f</p></body></html>" % (
        html.escape(report), html.escape(str(title)), "".join(rows), hours))
    return 200, ("text/html; charset=utf-8", body.encode("utf-8"))


# ----------------------------------------------------------------------------------------------
# uploads

def upload_device_logs(req):
    rows = req.json.get("data") or []
    if not isinstance(rows, list):
        return 400, {"status": 0, "message": "data must be a list"}
    with STATE.lock:
        with open(os.path.join(STATE.run_dir, "device-logs.jsonl"), "a", encoding="utf-8") as f:
            for r in rows:
                f.write(json.dumps({"deviceID": req.headers.get("deviceID"), **r}, sort_keys=True) + "\n")
    STATE.record("deviceLogs", count=len(rows), deviceID=req.headers.get("deviceID"))
    return 200, {"status": 1, "message": "%d logs uploaded" % len(rows)}


def save_files(req, field, sub):
    d = os.path.join(STATE.run_dir, "uploads", sub)
    os.makedirs(d, exist_ok=True)
    saved = []
    for name, filename, content in req.files:
        if field and name != field:
            continue
        safe = re.sub(r"[^A-Za-z0-9._-]", "_", os.path.basename(filename or "file"))
        path = os.path.join(d, "%d-%s" % (int(time.time() * 1000), safe))
        with open(path, "wb") as f:
            f.write(content)
        saved.append(path)
    return saved


def upload_sync_logs(req):
    saved = save_files(req, "logfile", "logs")
    if not saved:
        return 200, {"status": 0, "message": "No log file received"}
    STATE.record("syncLogs", files=saved)
    return 200, {"status": 1, "message": "%d file(s) uploaded" % len(saved)}


def upload_item_image(req):
    f = req.form
    saved = save_files(req, "image", "images")
    if not saved or not f.get("itemID"):
        return 200, {"status": 0, "message": "Image and itemID are required"}
    url = "https://%s/images/%s" % (REPLY_HOSTS["pos"], os.path.basename(saved[0]))
    STATE.record("itemImage", itemID=f.get("itemID"), locationID=f.get("locationID"), file=saved[0], url=url)
    # one stored size: the thumbnails are the image itself
    return 200, {"status": 1, "message": "Image uploaded",
                 "data": {"image": url, "thumbImage": url, "smallThumbImage": url, "itemID": f.get("itemID")}}


def serve_image(name):
    path = os.path.join(STATE.run_dir, "uploads", "images", os.path.basename(name))
    if not os.path.isfile(path):
        return 404, {"status": 0, "message": "Not found"}
    with open(path, "rb") as f:
        return 200, ("application/octet-stream", f.read())


# ----------------------------------------------------------------------------------------------
# integration (node auth / push)

def node_issue(user, device):
    def tok(kind, life):
        t = base64.urlsafe_b64encode(os.urandom(24)).decode().rstrip("=")
        STATE.node_tokens[t] = {"user": user["email"], "kind": kind, "device": device,
                                "expires": time.time() + life}
        return t, int((time.time() + life) * 1000)
    access, access_exp = tok("access", 3600)
    refresh, refresh_exp = tok("refresh", 30 * 86400)
    return {"connectToken": access, "connectTokenExpiry": access_exp,
            "connectRefresh": refresh, "connectRefreshExpiry": refresh_exp}


def node_bearer(req, kind):
    h = req.headers.get("Authorization") or ""
    t = h[7:] if h.startswith("Bearer ") else ""
    info = STATE.node_tokens.get(t)
    if not info or info["kind"] != kind or info["expires"] < time.time():
        return None
    return info


def pos_login(req):
    p = req.params
    u = STATE.user_by_login(p.get("username"))
    if not u or u["password"] != p.get("password"):
        return 401, {"success": False, "status": 401, "message": "Invalid credentials"}
    tokens = node_issue(u, p.get("deviceID"))
    modules = STATE.docs(u["bucket"], "connectorIntegration")
    data = {"enabledModules": modules, "tokenData": tokens, **tokens}
    return 200, {"success": True, "status": 1, "data": data}


def pos_refresh(req):
    info = node_bearer(req, "refresh")
    if not info:
        return 401, {"success": False, "status": 401, "message": "Refresh token is invalid or expired"}
    u = STATE.user_by_login(info["user"])
    tokens = node_issue(u, req.params.get("deviceID") or info["device"])
    return 200, {"success": True, "status": 1, "data": {"tokenData": tokens, **tokens}}


def push(req):
    if not node_bearer(req, "access"):
        return 401, {"success": False, "status": 401, "message": "Access token is invalid or expired"}
    STATE.record("integrationPush", payload=req.params)
    return 200, {"success": True, "status": 200, "message": "Accepted"}


# ----------------------------------------------------------------------------------------------
# gift cards

def gift_card(req):
    p = req.params
    t = (p.get("transtype") or "").lower()
    number = p.get("cardNumber") or ""
    digital = not number and p.get("phoneNumber")
    with STATE.lock:
        if digital:
            card = next((g for g in STATE.gift_cards.values() if g.get("phone") == p.get("phoneNumber")), None)
        else:
            card = STATE.gift_cards.get(number)
        if t == "issued":
            if card and card.get("active"):
                return 200, {"status": 0, "message": "This gift card is already active"}
            amount = money(p.get("amount")) or 0.0
            if amount <= 0:
                return 200, {"status": 0, "message": "Amount must be greater than zero"}
            if not card:
                if not number:
                    number = "6" + digits(15)
                card = {"cardNumber": number, "pin": p.get("pin") or digits(4), "balance": 0.0,
                        "phone": p.get("phoneNumber"), "customerID": p.get("customerID")}
                STATE.gift_cards[number] = card
            card.update(active=True, balance=amount, cardID=card.get("cardID") or new_ref("GC"))
            return gift_reply(card, p, t, amount, "Gift card issued")
        if not card:
            return 200, {"status": 0, "message": "Gift card not found"}
        if not card.get("active"):
            return 200, {"status": 0, "message": "Gift card is not active"}
        if not digital and str(p.get("bypassPin", "0")) not in ("1", "true") and card.get("pin") \
                and p.get("pin") != card["pin"]:
            return 200, {"status": 0, "message": "Invalid PIN"}
        exp = card.get("expiryDate")
        if exp and time.strftime("%Y-%m-%d") > exp:
            return 200, {"status": 0, "message": "Gift card has expired"}
        if t == "balance":
            return gift_reply(card, p, t, 0.0, "Balance")
        if t == "reload":
            amount = money(p.get("amount")) or 0.0
            if amount <= 0:
                return 200, {"status": 0, "message": "Amount must be greater than zero"}
            card["balance"] = round(card["balance"] + amount, 2)
            return gift_reply(card, p, t, amount, "Gift card reloaded")
        if t == "redeem":
            amount = money(p.get("amount")) or 0.0
            if amount <= 0:
                return 200, {"status": 0, "message": "Amount must be greater than zero"}
            if card["balance"] <= 0:
                return 200, {"status": 0, "message": "Insufficient balance"}
            if card["balance"] < amount:
                if str(p.get("partialApproval", "")).lower() not in ("1", "true"):
                    return 200, {"status": 0, "message": "Insufficient balance"}
                approved = card["balance"]
                card["balance"] = 0.0
                r = gift_reply(card, p, t, approved, "Partially approved")[1]
                r.update(status=2, approvedAmount=approved)
                return 200, r
            card["balance"] = round(card["balance"] - amount, 2)
            r = gift_reply(card, p, t, amount, "Approved")[1]
            r["approvedAmount"] = amount
            return 200, r
        if t == "deactivate":
            card["active"] = False
            return gift_reply(card, p, t, card["balance"], "Gift card deactivated")
    return 200, {"status": 0, "message": "Unknown transaction type"}


def gift_reply(card, p, t, amount, message):
    tid = new_ref("GT")
    STATE.record("giftCard", transtype=t, cardNumber=card["cardNumber"], amount=amount,
                 balance=card["balance"], transactionID=tid, orderID=p.get("orderID"))
    return 200, {"status": 1, "message": message, "amount": card["balance"], "cardNumber": card["cardNumber"],
                 "cardID": card.get("cardID", ""), "transactionID": tid, "transactionAmount": amount}


def gift_card_verify(req):
    p = req.params
    number, phone = p.get("cardNumber"), p.get("phoneNumber")
    card = STATE.gift_cards.get(number or "") or next(
        (g for g in STATE.gift_cards.values() if phone and g.get("phone") == phone), None)
    if not card or not card.get("phone"):
        return 200, {"status": 0, "message": "No phone number is registered for this gift card"}
    otp = digits(6)
    STATE.record("sms", to=card["phone"], body="Your gift card code is %s" % otp)
    return 200, {"status": 1, "message": "OTP sent", "otp": otp}


def gift_card_sms(req):
    p = req.params
    phone = p.get("customerPhone")
    if not phone:
        return 200, {"status": 0, "message": "Phone number is required"}
    card = STATE.gift_cards.get(p.get("cardNumber") or "")
    bal = card["balance"] if card else None
    STATE.record("sms", to=phone, body="%s: gift card %s %s %.2f%s" % (
        p.get("locationName", ""), p.get("transType", ""), (p.get("cardNumber") or "")[-4:],
        float(p.get("transamount") or 0), "" if bal is None else ", balance %.2f" % bal))
    return 200, {"status": 1, "message": "SMS sent"}


# ----------------------------------------------------------------------------------------------
# card rules shared by every gateway, and the ledger of approved transactions

def decide(pan, amount, token=None):
    """(approved, code, message) under the card rules of seed.json."""
    rules = STATE.seed.get("cardRules", {})
    if token is not None and token not in STATE.vault:
        return False, "14", "Invalid token"
    if amount is None or amount <= 0:
        return False, "13", "Invalid amount"
    if amount > float(rules.get("maxAmount", 10000)):
        return False, "61", "Amount exceeds limit"
    if pan:
        if pan in rules.get("declineCards", []):
            return False, "05", "Do not honor"
        if not luhn_ok(pan):
            return False, "14", "Invalid card number"
        card = STATE.cards.get(pan)
        if card and card.get("balance") is not None and float(card["balance"]) < amount:
            return False, "51", "Insufficient funds"
    return True, "00", "Approved"


def spend(pan, amount):
    card = STATE.cards.get(pan or "")
    if card and card.get("balance") is not None:
        card["balance"] = round(float(card["balance"]) - amount, 2)


def credit(pan, amount):
    card = STATE.cards.get(pan or "")
    if card and card.get("balance") is not None:
        card["balance"] = round(float(card["balance"]) + amount, 2)


def book(gateway, pan, amount, **extra):
    ref = new_ref(extra.pop("prefix", "TX"))
    captured = extra.pop("captured", True)
    tx = {"ref": ref, "gateway": gateway, "pan": pan, "amount": amount, "tip": 0.0, "refunded": 0.0,
          "voided": False, "captured": captured, "authCode": digits(6),
          "time": iso_now(), "approved": True, "code": "00", "message": "Approved",
          "terminal": None, "orderId": None, "currency": "USD", "type": "SALE" if captured else "PRE_AUTHORIZATION",
          **extra}
    STATE.ledger[ref] = tx
    spend(pan, amount)
    STATE.record("payment", gateway=gateway, op="sale", ref=ref, amount=amount, approved=True)
    return tx


def declined(gateway, amount, message):
    STATE.record("payment", gateway=gateway, op="sale", amount=amount, approved=False, message=message)


def remaining(tx):
    return round(tx["amount"] + tx["tip"] - tx["refunded"], 2)


def do_refund(tx, amount):
    if tx["voided"]:
        return False, "Transaction was voided"
    amount = remaining(tx) if amount is None else amount
    if amount <= 0 or amount > remaining(tx) + 0.001:
        return False, "Invalid Refund Amount: %.2f remains to refund" % remaining(tx)
    tx["refunded"] = round(tx["refunded"] + amount, 2)
    credit(tx["pan"], amount)
    STATE.record("payment", gateway=tx.get("gateway"), op="refund", ref=tx["ref"], amount=amount, approved=True)
    return True, amount


def do_void(tx):
    if tx["voided"]:
        return False, "Transaction already voided"
    if tx["refunded"] > 0:
        return False, "Transaction has refunds"
    tx["voided"] = True
    credit(tx["pan"], tx["amount"] + tx["tip"])
    STATE.record("payment", gateway=tx.get("gateway"), op="void", ref=tx["ref"], amount=tx["amount"] + tx["tip"],
                 approved=True)
    return True, tx["amount"] + tx["tip"]


def do_tip(tx, tip):
    if tx["voided"] or tx["refunded"] > 0:
        return False, "Tip cannot be adjusted"
    if tip is None or tip < 0:
        return False, "Invalid tip amount"
    if tip > float(STATE.seed.get("cardRules", {}).get("maxTipPercent", 100)) / 100.0 * tx["amount"]:
        return False, "Tip exceeds the allowed percentage"
    credit(tx["pan"], tx["tip"])
    spend(tx["pan"], tip)
    tx["tip"] = round(tip, 2)
    STATE.record("payment", gateway=tx.get("gateway"), op="tip", ref=tx["ref"], amount=tip, approved=True)
    return True, tip


def vault_card(token):
    return STATE.vault.get(token or "")


def store_token(pan, exp, holder, merchant_ref=None):
    """The token of a card on file (stored under merchant_ref, or a reference of its own)."""
    for t, c in STATE.vault.items():
        if pan and c.get("number") == pan and (c.get("merchantRef") == merchant_ref if merchant_ref
                                               else c.get("holder") == holder):
            return t
    t = "TK" + digits(14)
    STATE.vault[t] = {"token": t, "number": pan, "expDate": exp, "holder": holder,
                      "merchantRef": merchant_ref or new_ref("MR")}
    return t


# ----------------------------------------------------------------------------------------------
# merchant web service gateways: TSYS, IBX, WorldNet, AuthNet (status/data replies)

def ws_ok(data):
    return 200, {"status": 1, "msg": "", "data": data}


def ws_fail(msg):
    return 200, {"status": 0, "msg": msg, "name": msg}


def ws_sale(req, gateway):
    p = req.params
    token = p.get("token")
    card = vault_card(token)
    amount = money(p.get("amount"))
    ok, code, msg = decide(card["number"] if card else None, amount, token=token)
    if not ok:
        declined(gateway, amount, msg)
        return ws_fail(msg)
    tx = book(gateway, card["number"], amount, token=token, prefix=gateway[:2].upper())
    return ws_ok(ws_detail(tx, card, processedAmount=amount, amount=amount))


def ws_detail(tx, card, **extra):
    pan = card.get("number") if card else tx.get("pan")
    brand = card_brand(pan) if tx.get("gateway") == "WORLDNET" else BRAND_CODES.get(card_brand(pan), "D")
    return {"responseCode": "A0000", "status": "PASS", "transactionID": tx["ref"], "authCode": tx["authCode"],
            "cardType": brand, "cardNumber": (pan or "")[-4:],
            "token": tx.get("token") or "", "merchantRef": (card or {}).get("merchantRef") or "",
            "expDate": (card or {}).get("expDate", ""),
            "cardHolderName": (card or {}).get("holder", ""), "merchantID": STATE.seed["app"]["partnerID"],
            "taskID": digits(8), "hostReferenceNumber": digits(12), "transactionTimestamp": tx["time"],
            "transResponse": {"hostReferenceNumber": digits(12), "hostResponseCode": "00", "taskID": digits(8),
                              "processedAmount": extra.get("processedAmount"), "transactionTimestamp": tx["time"]},
            **extra}


BRAND_CODES = {"VISA": "V", "MASTERCARD": "M", "AMERICAN EXPRESS": "X", "DISCOVER": "R", "JCB": "J"}


def ws_find(p):
    return STATE.ledger.get(p.get("transactionID") or p.get("transactionRef") or "")


def ws_tip(req, gateway):
    p = req.params
    tx = ws_find(p)
    if not tx:
        return ws_fail("Transaction not found")
    ok, r = do_tip(tx, money(p.get("tip") if p.get("tip") is not None else p.get("amount")))
    if not ok:
        return ws_fail(r)
    return ws_ok(ws_detail(tx, vault_card(tx.get("token")), tip="%.2f" % r, processedAmount=remaining(tx)))


def ws_refund(req, gateway):
    p = req.params
    tx = ws_find(p)
    if not tx:
        return ws_fail("Transaction not found")
    ok, r = do_refund(tx, money(p.get("amount")))
    if not ok:
        return ws_fail(r)
    return ws_ok(ws_detail(tx, vault_card(tx.get("token")), returnedAmount=r))


def authnet_root(req):
    p = req.params
    if p.get("token") and not p.get("transactionID"):
        token = p["token"]
        card = vault_card(token)
        amount = money(p.get("amount"))
        ok, code, msg = decide(card["number"] if card else None, amount, token=token)
        if not ok:
            declined("AUTHNET", amount, msg)
            return 200, {"status": 0, "msg": msg}
        tx = book("AUTHNET", card["number"], amount, token=token, prefix="AN")
        return 200, authnet_reply(tx, card, amount)
    tx = ws_find(p)
    if not tx:
        return 200, {"status": 0, "msg": "Transaction not found"}
    ok, r = do_tip(tx, money(p.get("amount")))
    if not ok:
        return 200, {"status": 0, "msg": r}
    return 200, authnet_reply(tx, vault_card(tx.get("token")), r)


def authnet_reply(tx, card, amount):
    pan = (card or {}).get("number") or tx.get("pan") or ""
    resp = {"amount": amount, "cardType": card_brand(pan), "cardNumber": "XXXX" + pan[-4:],
            "authCode": tx["authCode"], "transactionID": tx["ref"], "responseCode": "1",
            "description": "This transaction has been approved."}
    return {"status": 1, "msg": "", "token": tx.get("token"),
            "data": {"dataValue": tx.get("token"), "responseData": resp,
                     "res": {"request": {"amount": amount, "nameOnCard": (card or {}).get("holder", ""),
                                         "expirationDate": (card or {}).get("expDate", ""),
                                         "ibxToken0": tx.get("token")}}}}


def authnet_refund(req, void=False):
    p = req.params
    tx = ws_find(p)
    if not tx:
        return 200, {"status": 0, "msg": "Transaction not found"}
    ok, r = do_void(tx) if void else do_refund(tx, money(p.get("amount")))
    if not ok:
        return 200, {"status": 0, "msg": r}
    return 200, authnet_reply(tx, vault_card(tx.get("token")), r)


# ----------------------------------------------------------------------------------------------
# hosted payment pages (web views): tsyspos, webviewWorldnetRequest, authnetpayment

HOSTED = {"tsyspos": "TSYS", "webviewworldnetrequest": "WORLDNET", "authnetpayment": "AUTHNET"}


def hosted_params(req):
    raw = req.query.get("param") or req.form.get("param") or ""
    try:
        text = base64.b64decode(raw + "=" * (-len(raw) % 4)).decode("utf-8")
    except Exception:
        text = ""
    return {k: v[-1] for k, v in urllib.parse.parse_qs(text).items()}, raw


def hosted_page(req, page):
    gateway = HOSTED[page.lower()]
    p, raw = hosted_params(req)
    amount = money(p.get("amount"))
    if amount is None:
        return 400, ("text/html; charset=utf-8", b"<html><body>Missing or invalid param</body></html>")
    if req.method == "GET":
        on_file = p.get("CARDREFERENCE")
        body = ('<html><body><h3>Pay %.2f %s</h3><form method="post" action="%s">'
                '<input type="hidden" name="param" value="%s">'
                '%s<button type="submit">Pay</button>%s</form></body></html>') % (
            amount, html.escape(p.get("currency", "")), html.escape(page), html.escape(raw),
            '<input name="accountNumber" placeholder="Account number"><input name="routingNumber" placeholder="Routing '
            'number"><input name="accountHolder" placeholder="Account holder">' if p.get("paymentOption") == "BANK_TRANSFER"
            else '<input name="cardNumber" placeholder="Card number"><input name="expDate" placeholder="MMYY">'
                 '<input name="cvv" placeholder="CVV"><input name="cardHolder" placeholder="Name on card">',
            '<button name="useCardOnFile" value="1">Pay with card on file</button>' if on_file else "")
        return 200, ("text/html; charset=utf-8", body.encode())
    f = req.form
    if gateway == "WORLDNET" and p.get("paymentOption") == "BANK_TRANSFER":
        return hosted_bank_transfer(req, page, p, amount)
    token = p.get("CARDREFERENCE") if f.get("useCardOnFile") else None
    card = vault_card(token) if token else {"number": (f.get("cardNumber") or "").replace(" ", ""),
                                            "expDate": f.get("expDate", ""), "holder": f.get("cardHolder", "")}
    ok, code, msg = decide((card or {}).get("number"), amount, token=token)
    if ok:
        tx = book(gateway, card["number"], amount, prefix=gateway[:2])
        tx["token"] = token or store_token(card["number"], card.get("expDate"), card.get("holder"))
        if gateway == "TSYS":
            result = {"status": 1, "data": ws_detail(tx, card, processedAmount=amount)}
        elif gateway == "AUTHNET":
            result = authnet_reply(tx, card, amount)
        else:
            result = {"status": 1, "data": {"UNIQUEREF": tx["ref"], "RESPONSECODE": "A", "RESPONSETEXT": "APPROVAL",
                                            "APPROVALCODE": tx["authCode"], "AMOUNT": amount,
                                            "CARDTYPE": card_brand(card["number"]), "CARDNUMBER": masked(card["number"]),
                                            "CARDHOLDERNAME": card.get("holder", ""), "CARDEXPIRY": card.get("expDate", ""),
                                            "CARDREFERENCE": tx["token"], "TERMINALID": "2234001", "request": p}}
    else:
        declined(gateway, amount, msg)
        result = {"status": 0, "msg": msg, "data": {"TSYS": {"responseCode": "D" + code, "message": msg},
                                                    "AUTHNET": {"responseCode": "2", "message": msg}}.get(
            gateway, {"RESPONSECODE": "D", "RESPONSETEXT": msg, "message": msg, "request": p})}
    return hosted_result(page, p, result)


def hosted_bank_transfer(req, page, p, amount):
    """WorldNet bank transfer: the account is stored under a merchant reference (no card reference)."""
    f = req.form
    account, routing = f.get("accountNumber", ""), f.get("routingNumber", "")
    if not (account.isdigit() and routing.isdigit() and len(routing) == 9):
        result = {"status": 0, "msg": "Invalid bank account", "data": {"RESPONSECODE": "D", "RESPONSETEXT": "Invalid bank account",
                                                                        "message": "Invalid bank account", "request": p}}
    else:
        ref = new_ref("MR")
        token = "BA" + digits(14)
        STATE.vault[token] = {"token": token, "number": None, "account": account, "routing": routing,
                              "holder": f.get("accountHolder", ""), "merchantRef": ref}
        tx = book("WORLDNET", None, amount, prefix="WN")
        tx["token"] = token
        result = {"status": 1, "data": {"UNIQUEREF": tx["ref"], "RESPONSECODE": "A", "RESPONSETEXT": "ACCEPTED",
                                        "AMOUNT": amount, "MERCHANTREF": ref, "TERMINALID": "2234001",
                                        "CARDTYPE": "ACH", "CARDNUMBER": account[-4:], "request": p}}
    return hosted_result(page, p, result)


def hosted_result(page, p, result):
    """The page after the form: it hands the gateway's reply to the app's web view through the
    JavaScript interface "Android" (Android.postMessage(JSON text)) and shows it. A WorldNet reply
    is also kept for apis/worldnetvalidation, under the page's orderID and connID."""
    for key in (p.get("orderID"), p.get("connID")) if HOSTED[page.lower()] == "WORLDNET" else ():
        if key:
            STATE.hosted[key] = result
    text = json.dumps(result)
    body = ('<html><head><script>if (window.Android) Android.postMessage(%s);</script></head>'
            '<body><pre id="result">%s</pre></body></html>') % (json.dumps(text).replace("</", "<\\/"), html.escape(text))
    return 200, ("text/html; charset=utf-8", body.encode())


def worldnet_validation(req):
    """The WorldNet hosted page's reply (MPWorldNetRequestToCallValidation polls for it): status 1
    with the reply's data once the page was paid (or declined), for the order or else the
    connection; each reply is answered once. status 0 while there is none."""
    p = req.params
    result = STATE.hosted.get(p.get("orderID") or "") or STATE.hosted.get(p.get("connID") or "")
    if not result:
        return 200, {"status": 0, "msg": "No payment yet", "requestID": p.get("requestID", "")}
    for key in [k for k, v in STATE.hosted.items() if v is result]:
        del STATE.hosted[key]
    return 200, {**result, "status": 1, "requestID": p.get("requestID", "")}


# ----------------------------------------------------------------------------------------------
# Magensa

def magensa(req, op):
    reqs = req.json if isinstance(req.json, list) else [req.json]
    out = []
    acct = STATE.seed.get("magensa", {})
    for r in reqs:
        auth = r.get("Authentication") or {}
        if (auth.get("CustomerCode"), auth.get("Username"), auth.get("Password")) != (
                acct.get("customerCode"), acct.get("username"), acct.get("password")):
            out.append({"MPPGv4WSFault": {"FaultReason": "Authentication failed"}})
            continue
        ti = r.get("TransactionInput") or {}
        ttype = str(ti.get("TransactionType", "1")).upper()
        try:
            cents = int(str(ti.get("Amount", "0")))
        except ValueError:
            cents = 0
        amount = cents / 100.0
        ref = ti.get("ReferenceTransactionID") or ""
        with STATE.lock:
            if op in ("ProcessData", "ProcessCardSwipe") or (op == "ProcessToken" and ttype in ("1", "2") and not ref):
                token = r.get("Token") if op == "ProcessToken" else None
                card = vault_card(token) if token else None
                pan = card["number"] if card else magensa_pan(r, op)
                ok, code, msg = decide(pan, amount, token=token)
                if not ok:
                    declined("MAGENSA", amount, msg)
                    out.append(magensa_out(None, False, msg, cents))
                    continue
                tx = book("MAGENSA", pan, amount, token=token, captured=(ttype == "1"), prefix="MG")
                if not token:
                    tx["token"] = "MT" + digits(14)
                    STATE.vault[tx["token"]] = {"token": tx["token"], "number": pan, "holder": "", "expDate": ""}
                out.append(magensa_out(tx, True, "APPROVED", cents))
                continue
            tx = STATE.ledger.get(ref) or next((t for t in STATE.ledger.values()
                                                if r.get("Token") and t.get("token") == r.get("Token")
                                                and t["gateway"] == "MAGENSA"), None)
            if not tx:
                out.append(magensa_out(None, False, "Original transaction not found", cents))
                continue
            if ttype in ("4", "VOID"):
                ok, res = do_void(tx)
            elif ttype == "5":
                ok, res = do_refund(tx, amount if cents else None)
            elif ttype == "3":
                ok, res = (True, amount) if not tx["voided"] else (False, "Transaction was voided")
                if ok:
                    tx["tip"] = round(max(0.0, amount - tx["amount"]), 2)
                    tx["captured"] = True
            elif ttype == "2":
                ok, res = (True, amount) if not tx["voided"] else (False, "Transaction was voided")
                if ok:
                    tx["amount"] = round(tx["amount"] + amount, 2)
            else:
                ok, res = False, "Unsupported transaction type"
            out.append(magensa_out(tx, ok, "APPROVED" if ok else res, cents))
    return 200, out


def magensa_pan(r, op):
    """The PAN of a Magensa card request: tag 5A of the reader's ARQC in DataInput.Data (EMV tags,
    after the reader's length bytes), or the track 2 text "PAN=YYMM..." (hex or plain) of a swipe."""
    if op == "ProcessCardSwipe":
        t2 = str(((r.get("CardSwipeInput") or {}).get("EncryptedCardSwipe") or {}).get("Track2") or "")
        return track2_card(ascii_of_hex(t2) or t2)[0]
    data = str((r.get("DataInput") or {}).get("Data") or "")
    for skip in (0, 2, 4):
        tags = tlv_decode(data[skip:]) or {}
        if tags.get("5A") or tags.get("57"):
            return tags.get("5A", "").rstrip("F") or track2_card(tags.get("57"))[0]
    return None


def magensa_out(tx, ok, message, cents):
    o = {"MagTranID": str(uuid.uuid4()), "CustomerTransactionID": "",
         "TransactionOutput": {"IsTransactionApproved": ok, "TransactionStatus": "APPROVED" if ok else "DECLINED",
                               "TransactionMessage": message, "AuthorizedAmount": cents if ok else 0,
                               "AuthCode": tx["authCode"] if ok and tx else "",
                               "TransactionID": tx["ref"] if tx else "", "TransactionOutputDetails": []}}
    if tx:
        pan = tx.get("pan") or ""
        o["CardSwipeOutput"] = {"AdditionalOutputData": [{"key": "CardType", "value": card_brand(pan)},
                                                         {"key": "Token", "value": tx.get("token") or ""}]}
    return o


# ----------------------------------------------------------------------------------------------
# gateway REST (api/v1/...)

def gw_error(status, code, message, prop=None):
    """Error body of the gateway REST ({debugIdentifier, details[{errorCode, errorMessage, source}]}).
    Codes have the X_<status>_<nnn> form whose values the SDK's RestConnector maps to its errors
    (X_401_001 API key, X_401_002 token, X_403_001 terminal, X_422_039 cannot void, X_422_051 EMV
    data, X_422_053 track data, X_422_072 transaction not found)."""
    detail = {"errorCode": code, "errorMessage": message}
    if prop:
        detail["source"] = {"location": "body", "property": prop}
    return status, {"debugIdentifier": str(uuid.uuid4()), "details": [detail]}


def gw_no_token():
    return gw_error(401, "X_401_002", "Invalid or expired access token")


def gw_account_by_key(key):
    """The key as sent ("Basic <key>"), base64 of it, or base64 of "<key>:<secret>"."""
    try:
        decoded = base64.b64decode(key, validate=True).decode("utf-8")
    except Exception:
        decoded = None
    for a in STATE.seed.get("gatewayAccounts", []):
        if key == a["apiKey"] or decoded in (a["apiKey"], "%s:%s" % (a["apiKey"], a.get("apiSecret", a["apiKey"]))):
            return a
    return None


def gw_account_by_bearer(req):
    h = req.headers.get("Authorization") or ""
    info = STATE.gw_tokens.get(h[7:] if h.startswith("Bearer ") else "")
    if not info or info["expires"] < time.time():
        return None
    return info["account"]


def gw_authenticate(req):
    h = req.headers.get("Authorization") or ""
    acct = gw_account_by_key(h[6:].strip()) if h.startswith("Basic ") else None
    if not acct:
        return gw_error(401, "X_401_001", "Invalid API key")
    token = base64.urlsafe_b64encode(os.urandom(32)).decode().rstrip("=")
    STATE.gw_tokens[token] = {"account": acct, "expires": time.time() + 3600}
    return 200, {"token": token, "tokenType": "Bearer", "expiresIn": 1, "audience": "pos",
                 "allowedTerminals": acct.get("terminals", []), "roles": ["PAYMENTS"],
                 "enableReceipts": True, "enableHypermedia": False, "boundTo": acct["name"]}


def tlv_decode(data):
    """Tags (upper-case hex) -> values (hex) of a BER-TLV hex string, as far as it parses; None when
    nothing does."""
    data, out, i = (data or "").upper(), {}, 0
    try:
        while i < len(data):
            j = i + 2
            if int(data[i:j], 16) & 0x1F == 0x1F:       # multi-byte tag
                while int(data[j:j + 2], 16) & 0x80:
                    j += 2
                j += 2
            tag, n, j = data[i:j], int(data[j:j + 2], 16), j + 2
            if n & 0x80:                                # long length form
                k = (n & 0x7F) * 2
                n, j = int(data[j:j + k], 16), j + k
            if j + 2 * n > len(data):
                break
            out[tag], i = data[j:j + 2 * n], j + 2 * n
    except ValueError:
        pass
    return out or None


def ascii_of_hex(h):
    try:
        return bytes.fromhex(h or "").decode("ascii")
    except ValueError:
        return None


def track2_card(text):
    """(pan, MMYY) of track 2 data "PAN=YYMM..." (sentinels allowed); (None, None) otherwise."""
    m = re.fullmatch(r";?(\d{12,19})[=D](\d{4})\d*\??F*", (text or "").strip(), re.I)
    return (m.group(1), m.group(2)[2:] + m.group(2)[:2]) if m else (None, None)


def card_from_account(ca):
    """The card of a customerAccount payload: {pan, exp (MMYY), holder, entry, token, error}.
    EMV cards come as BER-TLV in "tlv" (or as "tags"): PAN in 5A (padded with F) or 57, expiry
    5F24, name 5F20, entry mode 9F39 (07 = contactless). Swiped cards come as "encryptedData",
    the hex of the track 2 text "PAN=YYMM...". A stored card's update carries the card fields
    themselves ({cardNumber, expiryDate, cvv}, no payloadType). ebt is the ebtDetails of an EBT card
    (benefitCategory, withdrawal). error is (code, message) of card data this gateway cannot read."""
    card = {"pan": None, "exp": None, "holder": None, "entry": "KEYED", "token": None, "error": None, "ebt": None}
    if not isinstance(ca, dict):
        return card
    ptype = str(ca.get("payloadType", "")).upper()
    details = ca.get("cardDetails") if isinstance(ca.get("cardDetails"), dict) else {}
    if not ptype and ca.get("cardNumber"):
        ptype, details = "KEYED", ca
    card["holder"] = ca.get("cardholderName")
    card["ebt"] = ca.get("ebtDetails") if isinstance(ca.get("ebtDetails"), dict) else None
    if ptype in ("SECURE_CREDENTIALS", "PAYMENT_TOKEN"):
        token = ca.get("credentialsNumber") or ca.get("paymentToken") or ca.get("token") or ""
        c = vault_card(token) or {}
        card.update(pan=c.get("number"), exp=c.get("expDate"), holder=c.get("holder"), token=token)
    elif ptype == "EMV":
        tags = {str(t.get("hex", "")).upper(): str(t.get("value", "")).upper()
                for t in ca.get("tags") or [] if isinstance(t, dict)} or tlv_decode(ca.get("tlv")) or {}
        pan = tags.get("5A", "").rstrip("F") or None
        t2pan, t2exp = track2_card(tags.get("57"))
        if not (pan or t2pan):
            card["error"] = ("X_422_051", "Invalid EMV tags")
            return card
        exp = tags.get("5F24", "")[:4]
        card.update(pan=pan or t2pan, exp=exp[2:] + exp[:2] if len(exp) == 4 else t2exp,
                    holder=(ascii_of_hex(tags.get("5F20")) or "").strip() or card["holder"],
                    entry="CONTACTLESS ICC" if tags.get("9F39") == "07" else "ICC")
    elif ptype == "MAG_STRIPE":
        pan, exp = track2_card(ascii_of_hex(details.get("encryptedData")) if "encryptedData" in details
                               else details.get("trackData"))
        if not pan:
            card["error"] = ("X_422_053", "Invalid track data")
            return card
        card.update(pan=pan, exp=exp, entry="SWIPED FALLBACK" if details.get("fallback") else "SWIPED")
    elif ptype == "KEYED":
        pan, exp = details.get("cardNumber"), details.get("expiryDate")
        if not pan and details.get("encryptedData"):
            pan, exp = track2_card(ascii_of_hex(details.get("encryptedData")))
        card.update(pan=str(pan).replace(" ", "") if pan else None, exp=exp)
    return card


def tip_of(breakdown):
    """Tip amount of an order breakdown: its amount, or its percentage of subtotal plus taxes."""
    t = (breakdown or {}).get("tip") or {}
    if t.get("amount") is not None:
        return money(t["amount"]) or 0.0
    if t.get("percentage") is not None:
        sub = money(breakdown.get("subtotalAmount")) or 0.0
        base = sub + sum(round(sub * float(x.get("rate") or 0) / 100.0, 2) for x in breakdown.get("taxes") or [])
        return round(base * float(t["percentage"]) / 100.0, 2)
    return 0.0


def account_json(tx):
    pan = tx.get("pan") or ""
    return {"cardType": card_brand(pan), "cardholderName": tx.get("holder"), "maskedPan": masked(pan),
            "expiryDate": tx.get("exp"), "entryMethod": tx.get("entry", "KEYED")}


def payment_ops(tx):
    """supportedOperations of a payment (values of the SDK's Payment.SupportedOperationsEnum)."""
    if not tx["approved"] or tx["voided"]:
        return []
    if not tx["captured"]:
        return ["CAPTURE", "FULLY_REVERSE"]
    ops = ["REFUND"] if remaining(tx) > 0 else []
    return ops + (["FULLY_REVERSE", "ADJUST_TIP"] if not tx["refunded"] else [])


def payment_json(tx):
    status = "VOID" if tx["voided"] else ("READY" if tx["approved"] else "DECLINED")
    tr = {"type": tx.get("type", "SALE"), "status": status, "approvalCode": tx["authCode"] if tx["approved"] else None,
          "authorizedAmount": round(tx["amount"] + tx["tip"], 2) if tx["approved"] else 0.0, "currency": tx["currency"],
          "resultCode": "A" if tx["approved"] else "D", "resultMessage": tx["message"],
          "processorResultCode": tx["code"], "dateTime": tx["time"]}
    c = vault_card(tx.get("token"))
    if tx["approved"] and c:
        tr["storedPaymentCredentials"] = {"terminal": tx["terminal"], "merchantReference": c.get("merchantRef"),
                                          "credentialsNumber": tx["token"]}
    breakdown = {k: v for k, v in (tx.get("breakdown") or {}).items() if k != "tip"}
    breakdown.setdefault("subtotalAmount", tx["amount"])
    if tx["tip"]:
        breakdown["tip"] = {"type": "FIXED_AMOUNT", "amount": tx["tip"]}
    order = {"orderId": tx["orderId"], "description": tx.get("description"), "currency": tx["currency"],
             "totalAmount": round(tx["amount"] + tx["tip"], 2), "orderBreakdown": breakdown}
    return {"uniqueReference": tx["ref"], "terminal": tx["terminal"], "operator": tx.get("operator"),
            "order": order, "customerAccount": account_json(tx), "transactionResult": tr,
            "supportedOperations": payment_ops(tx), "links": []}


def gw_payment(req):
    b = req.json
    acct = gw_account_by_bearer(req)
    if not acct:
        return gw_no_token()
    terminal = str(b.get("terminal") or "")
    if acct.get("terminals") and terminal not in acct["terminals"]:
        return gw_error(403, "X_403_001", "Terminal %s is not enabled for this account" % terminal, "terminal")
    order = b.get("order") or {}
    breakdown = dict(order.get("orderBreakdown") or {})
    amount = money(order.get("totalAmount"))
    card = card_from_account(b.get("customerAccount"))
    if card["error"]:
        return gw_error(422, card["error"][0], card["error"][1], "customerAccount")
    pan = card["pan"]
    # the terminal's surcharge is added to card payments (not debit, unless the payer bypassed it)
    pct = float(acct.get("surchargePercent", 0))
    if amount and pct > 0 and not STATE.cards.get(pan or "", {}).get("debit") \
            and not (breakdown.get("surcharge") or {}).get("bypass"):
        fee = round(amount * pct / 100.0, 2)
        breakdown["surcharge"] = {"bypass": False, "amount": fee, "percentage": pct}
        amount = round(amount + fee, 2)
    ok, code, msg = decide(pan, amount, token=card["token"])
    capture = b.get("autoCapture", True) is not False or b.get("processAsSale") is True
    tip = tip_of(breakdown) if ok else 0.0
    tx = {"ref": new_ref("GW"), "gateway": "REST", "pan": pan, "amount": round((amount or 0.0) - tip, 2), "tip": tip,
          "refunded": 0.0, "voided": False, "captured": capture, "authCode": digits(6),
          "time": iso_now(), "approved": ok, "code": code, "message": msg, "terminal": terminal,
          "orderId": order.get("orderId"), "description": order.get("description"),
          "currency": order.get("currency") or "USD", "breakdown": breakdown, "operator": b.get("operator"),
          "exp": card["exp"], "holder": card["holder"], "entry": card["entry"],
          "type": "SALE" if capture else "PRE_AUTHORIZATION",
          "ebt": (card["ebt"] or {}).get("benefitCategory"), "withdrawal": bool((card["ebt"] or {}).get("withdrawal"))}
    if ok:
        if card["token"]:
            tx["token"] = card["token"]
        elif pan:
            tx["token"] = store_token(pan, card["exp"], card["holder"],
                                      (b.get("credentialOnFile") or {}).get("merchantReference"))
        spend(pan, amount)
    STATE.ledger[tx["ref"]] = tx
    STATE.record("payment", gateway="REST", op=tx["type"].lower(), ref=tx["ref"], amount=amount, approved=ok,
                 message=msg, terminal=terminal)
    return 201, payment_json(tx)


def gw_tx(ref):
    tx = STATE.ledger.get(ref)
    if not tx or "refundOf" in tx:
        return None
    return tx


def refund_json(tx, rf):
    return {"uniqueReference": rf["ref"], "orderId": tx["orderId"], "terminal": tx["terminal"],
            "operator": rf.get("operator"), "refundReason": rf.get("reason"), "customerAccount": account_json(tx),
            "transactionResult": {"type": "REFUND" if rf["payment"] else "UNREFERENCED_REFUND",
                                  "status": "VOID" if rf.get("reversed") else "READY",
                                  "approvalCode": rf["authCode"], "authorizedAmount": rf["amount"],
                                  "currency": tx["currency"], "resultCode": "A", "resultMessage": "Approved",
                                  "processorResultCode": "00", "dateTime": rf["time"]},
            "supportedOperations": [] if rf.get("reversed") else ["FULLY_REVERSE"], "links": []}


def gw_refund(req, ref):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    b = req.json
    tx = gw_tx(ref)
    if not tx or not tx["approved"]:
        return gw_error(422, "X_422_072", "Transaction %s not found" % ref)
    amount = money(b.get("refundAmount") if b.get("refundAmount") is not None else b.get("amount"))
    ok, r = do_refund(tx, amount)
    if not ok:
        return gw_error(422, "X_422_036", r, "refundAmount")
    rf = {"ref": new_ref("RF"), "payment": ref, "amount": r, "authCode": digits(6), "reason": b.get("refundReason"),
          "operator": b.get("operator"), "time": iso_now()}
    tx.setdefault("refunds", []).append(rf)
    STATE.ledger[rf["ref"]] = {"refundOf": ref, **rf}
    return 201, refund_json(tx, rf)


def gw_unreferenced_refund(req):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    b = req.json
    order = b.get("order") or {}
    amount = money(b.get("refundAmount") or order.get("totalAmount"))
    card = card_from_account(b.get("customerAccount"))
    if card["error"]:
        return gw_error(422, card["error"][0], card["error"][1], "customerAccount")
    pan = card["pan"]
    if amount is None or amount <= 0:
        return gw_error(422, "X_422_036", "Invalid Refund Amount", "refundAmount")
    if (pan and not luhn_ok(pan)) or (card["token"] is not None and not vault_card(card["token"])):
        return gw_error(422, "X_422_035", "Invalid card", "customerAccount")
    tx = {"ref": new_ref("GW"), "pan": pan, "amount": 0.0, "tip": 0.0, "refunded": 0.0, "voided": False,
          "approved": True, "terminal": b.get("terminal"), "orderId": b.get("orderId") or order.get("orderId"),
          "currency": b.get("currency") or "USD", "exp": card["exp"], "holder": card["holder"], "entry": card["entry"],
          "ebt": (card["ebt"] or {}).get("benefitCategory")}
    rf = {"ref": new_ref("RF"), "payment": None, "amount": amount, "authCode": digits(6),
          "reason": b.get("refundReason"), "operator": b.get("operator"), "time": iso_now()}
    credit(pan, amount)
    STATE.ledger[rf["ref"]] = {"refundOf": None, "tx": tx, **rf}
    STATE.record("payment", gateway="REST", op="unreferencedRefund", ref=rf["ref"], amount=amount, approved=True)
    return 201, refund_json(tx, rf)


def gw_get_refund(req, ref, reverse=False):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    rf = STATE.ledger.get(ref)
    if not rf or "refundOf" not in rf:
        return gw_error(422, "X_422_072", "Refund %s not found" % ref)
    tx = rf.get("tx") or STATE.ledger[rf["refundOf"]]
    if reverse:
        if rf.get("reversed"):
            return gw_error(422, "X_422_039", "Transaction can not be voided: the refund is already reversed")
        rf["reversed"] = True
        if rf["refundOf"]:
            tx["refunded"] = round(tx["refunded"] - rf["amount"], 2)
        spend(tx.get("pan"), rf["amount"])
        STATE.record("payment", gateway="REST", op="refundReversal", ref=ref, amount=rf["amount"], approved=True)
    return 200, refund_json(tx, rf)


def gw_payment_op(req, ref, op):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    b = req.json
    tx = gw_tx(ref)
    if not tx:
        return gw_error(422, "X_422_072", "Transaction %s not found" % ref)
    if op == "get":
        return 200, payment_json(tx)
    if not tx["approved"]:
        return gw_error(422, "X_422_070", "The payment was declined")
    if op == "reverse":
        ok, r = do_void(tx)
        if not ok:
            return gw_error(422, "X_422_039", "Transaction can not be voided: %s" % r)
        return 200, payment_json(tx)
    if op == "capture":
        amount = money(b.get("captureAmount"))
        if tx["captured"] or tx["voided"]:
            return gw_error(422, "X_422_071", "The payment cannot be captured")
        if amount is not None and amount > (tx["amount"] + tx["tip"]) * 1.2:
            return gw_error(422, "X_422_071", "Capture amount exceeds the authorized amount", "captureAmount")
        bd = b.get("orderBreakdown") or {}
        tip = tip_of(bd) if bd.get("tip") else None
        if amount is not None or tip is not None:
            if amount is not None and bd:
                # the captured order's breakdown replaces the pre-authorized one, and the surcharge
                # the pre-authorization had is taken on the captured amount
                sur = (tx.get("breakdown") or {}).get("surcharge")
                tx["breakdown"] = {k: v for k, v in bd.items() if k != "tip"}
                if sur and not sur.get("bypass"):
                    sur = dict(sur, amount=round(amount * float(sur.get("percentage") or 0) / 100.0, 2))
                    tx["breakdown"]["surcharge"] = sur
                    amount = round(amount + sur["amount"], 2)
            total = amount if amount is not None else tx["amount"] + tip
            tip = tip if tip is not None else (0.0 if bd else max(0.0, total - tx["amount"]))
            spend(tx["pan"], total - tx["amount"] - tx["tip"])
            tx["amount"], tx["tip"] = round(total - tip, 2), round(tip, 2)
        tx["captured"], tx["type"] = True, "SALE"
        STATE.record("payment", gateway="REST", op="capture", ref=ref, amount=tx["amount"] + tx["tip"], approved=True)
        return 200, payment_json(tx)
    # update: tip adjust (orderBreakdown.tip), signature, status
    if (b.get("orderBreakdown") or {}).get("tip"):
        ok, r = do_tip(tx, tip_of(b["orderBreakdown"]))
        if not ok:
            return gw_error(422, "X_422_073", r, "tip")
    if b.get("cardholderSignature"):
        tx["signature"] = b["cardholderSignature"]
    return 200, payment_json(tx)


def gw_card_lookup(req):
    acct = gw_account_by_bearer(req)
    if not acct:
        return gw_no_token()
    b = req.json
    card = card_from_account(b.get("customerAccount"))
    if card["error"]:
        return gw_error(422, card["error"][0], card["error"][1], "customerAccount")
    if card["token"] is not None and not vault_card(card["token"]):
        return gw_error(422, "X_422_060", "Secure credentials not found")
    pan = card["pan"]
    info = STATE.cards.get(pan or "", {})
    amount = money(b.get("amount")) or 0.0
    debit = bool(info.get("debit"))
    pct = float(acct.get("surchargePercent", 0))
    return 200, {"cardType": card_brand(pan), "country": info.get("country", "USA"),
                 "currency": info.get("currency", "USD"), "debit": debit, "maskedPan": masked(pan),
                 "surcharging": {"allowed": not debit and pct > 0, "percentage": pct,
                                 "amount": round(amount * pct / 100.0, 2) if not debit else 0.0}}


def gw_balance(req):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    b = req.json
    card = card_from_account(b.get("customerAccount"))
    if card["error"]:
        return gw_error(422, card["error"][0], card["error"][1], "customerAccount")
    info = STATE.cards.get(card["pan"] or "")
    if not info or info.get("balance") is None:
        return gw_error(422, "X_422_074", "Balance inquiry is not supported for this card", "customerAccount")
    # the benefit account asked for (EBT), else the card's own
    category = (card["ebt"] or {}).get("benefitCategory") or info.get("benefitCategory", "CASH")
    STATE.inquiries.append({"terminal": b.get("terminal"), "operator": b.get("operator"), "time": iso_now(),
                            "ebt": (card["ebt"] or {}).get("benefitCategory")})
    return 200, {"terminal": b.get("terminal"), "operator": b.get("operator"),
                 "transactionResult": {"type": "BALANCE_INQUIRY", "status": "READY", "resultCode": "A",
                                       "resultMessage": "Approved", "processorResultCode": "00",
                                       "currency": info.get("currency", "USD"), "dateTime": iso_now()},
                 "accountBalances": [{"amount": info["balance"], "currency": info.get("currency", "USD"),
                                      "benefitCategory": category}]}


def gw_fx_rates(req):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    b = req.json
    card = card_from_account(b.get("customerAccount"))
    if card["error"]:
        return gw_error(422, card["error"][0], card["error"][1], "customerAccount")
    pan = card["pan"]
    info = STATE.cards.get(pan or "", {})
    base = money(b.get("baseAmount")) or 0.0
    cur = info.get("currency", "USD")
    card_info = {"cardType": card_brand(pan), "country": info.get("country", "USA"), "currency": cur,
                 "debit": bool(info.get("debit")), "maskedPan": masked(pan)}
    rate = STATE.seed.get("fxRates", {}).get(cur)
    if cur == "USD" or not rate:
        return 200, {"baseAmount": base, "baseCurrency": "USD", "cardInfo": card_info,
                     "inquiryResult": {"dccOffered": False, "causeOfRejection": "CARD_NOT_ELIGIBLE"}}
    markup = 3.5
    fx = round(base * float(rate) * (1 + markup / 100.0), 2)
    return 200, {"baseAmount": base, "baseCurrency": "USD", "cardInfo": card_info,
                 "inquiryResult": {"dccOffered": True},
                 "dccOffer": {"fxAmount": fx, "fxCurrency": cur, "fxCurrencyCode": "978" if cur == "EUR" else "826",
                              "fxCurrencyExponent": 2, "fxRate": float(rate), "markup": markup,
                              "provider": "Local FX", "source": "Local FX", "reference": new_ref("FX")}}


# card brands the terminals accept, and their EMV application (AID, partial match of the AID prefix)
EMV_APPS = {"VISA": "A0000000031010", "MASTERCARD": "A0000000041010", "AMERICAN EXPRESS": "A00000002501",
            "DISCOVER": "A0000001523010"}


def gw_terminal(req, terminal):
    acct = gw_account_by_bearer(req)
    if not acct:
        return gw_no_token()
    if acct.get("terminals") and terminal not in acct["terminals"]:
        return gw_error(403, "X_403_001", "Terminal %s is not enabled for this account" % terminal)
    return 200, terminal_json(acct, terminal)


def terminal_json(acct, terminal):
    t = acct.get("terminalSettings", {})
    pct = float(acct.get("surchargePercent", 0))
    return {
        "terminalNumber": terminal, "paymentProcessor": acct.get("processor", "LOCAL"),
        "bankSettings": {"bankMerchantId": acct.get("merchantId", ""), "bankTerminalId": terminal,
                         "baseCurrency": t.get("currency", "USD"), "batchTime": t.get("batchTime", "23:59"),
                         "allowEdcc": bool(STATE.seed.get("fxRates")), "allowPreAuth": True,
                         "enableAutomaticSettle": True, "pinTranslationActive": False},
        "merchantDetails": {"name": acct["name"]},
        "terminalLocation": {"country": "US", "timeZone": t.get("timeZone", "America/New_York")},
        "supportedCards": list(EMV_APPS),
        "terminalTaxes": t.get("taxes", []), "terminalTips": t.get("tips", []),
        "terminalFeatures": {
            "allowEmv": True, "allowKeyed": True, "allowMagStripe": True, "allowMagStripeFallback": True,
            "allowPartialRefund": True, "allowTax": True, "allowTip": True, "allowCashback": False,
            "allowOfflineSales": False, "allowGooglePay": False, "allowApplePay": False,
            "surcharge": {"enable": pct > 0, "allowBypass": False, "discloseFee": True, "percentage": pct},
            "tip": {"enable": True, "tipPrompt": {"enable": True, "enableCustomTip": True, "enableTipSuggestions": True},
                    "tipAdjust": {"enable": True, "printSuggestedTipsOnReceipt": False}},
            "secureCredentials": {"enable": True, "enableSecureCardValidation": False,
                                  "forceSecureCardValidation": False}},
        "fraudDetection": {"allowCardholderSignatureBypass": True, "allowUnreferencedRefunds": True},
        "alternativeTenders": {"cash": {"enable": True, "dualPricing": {"enable": False}}},
        "integrationSettings": {"applicationControls": {"userSignInRequired": False},
                                "deviceInstructions": {"heartbeatIntervalMs": 30000}},
        "links": [],
    }


def gw_device_type(req, terminal, dtype):
    """A reader type's EMV settings: the applications of the cards the terminal accepts."""
    if not gw_account_by_bearer(req):
        return gw_no_token()
    return 200, {"type": dtype, "manufacturer": dtype.split("_")[0], "supportsMagStripe": True, "supportsIcc": True,
                 "supportsKeyed": True, "supportsContactless": True, "supportsPinEntry": False,
                 "supportsOutputPrinting": False, "supportsOutputDisplaying": True,
                 "supportsAttended": True, "supportsUnattended": False,
                 "applications": [{"identifier": aid, "version": "0096", "card": brand, "matchType": "PARTIAL_VISA"}
                                  for brand, aid in EMV_APPS.items()],
                 "certificates": [], "revokedCertificates": [], "defaultEmvTags": []}


def gw_update_terminal(req, terminal):
    acct = gw_account_by_bearer(req)
    if not acct:
        return gw_no_token()
    b = req.json
    t = acct.setdefault("terminalSettings", {})
    if isinstance(b.get("terminalTaxes"), list):
        t["taxes"] = b["terminalTaxes"]
    if isinstance(b.get("terminalTips"), list):
        t["tips"] = b["terminalTips"]
    return gw_terminal(req, terminal)


def gw_close_batch(req, terminal):
    """End of day: the terminal's open transactions (payments and refunds) are settled in a closed
    batch; the reply is the terminal."""
    acct = gw_account_by_bearer(req)
    if not acct:
        return gw_no_token()
    rows = [(t, rf) for t, rf in gw_rows() if t.get("terminal") == terminal and not (rf or t).get("batched")]
    for t, rf in rows:
        (rf or t)["batched"] = True
    txs = [t for t, rf in rows if not rf and t["approved"]]
    sales = round(sum(t["amount"] + t["tip"] for t in txs if not t["voided"]), 2)
    refunds = round(sum(t["refunded"] for t in txs), 2)
    STATE.batches.append({"ref": new_ref("BA"), "terminal": terminal, "time": iso_now(), "rows": rows})
    STATE.record("batchClose", terminal=terminal, count=len(txs), sales=sales, refunds=refunds)
    return 200, terminal_json(acct, terminal)


def gw_rows():
    """(payment, refund or None) of each gateway REST transaction in the order made; a refund comes
    with the payment it refunds (or the card of an unreferenced refund)."""
    for t in list(STATE.ledger.values()):
        if "refundOf" in t:
            yield t.get("tx") or STATE.ledger[t["refundOf"]], t
        elif t.get("gateway") == "REST":
            yield t, None


def compact_json(tx, rf=None):
    """A transaction of a list or batch (TransactionCompact); a refund's amount is negative."""
    p = refund_json(tx, rf) if rf else payment_json(tx)
    tr, ca = p["transactionResult"], p["customerAccount"]
    bd = (p.get("order") or {}).get("orderBreakdown") or {}
    return {"uniqueReference": p["uniqueReference"], "terminal": p["terminal"], "type": tr["type"],
            "status": tr["status"], "resultCode": tr["resultCode"], "dateTime": tr["dateTime"],
            "orderId": tx.get("orderId"), "description": tx.get("description"),
            "amount": -rf["amount"] if rf else round(tx["amount"] + tx["tip"], 2), "currency": tr["currency"],
            "tipAmount": (bd.get("tip") or {}).get("amount"), "surchargeAmount": (bd.get("surcharge") or {}).get("amount"),
            "customerName": ca["cardholderName"], "maskedPan": ca["maskedPan"], "cardType": ca["cardType"],
            "ebtType": tx.get("ebt"), "supportedOperations": p["supportedOperations"]}


def epoch(iso):
    """Seconds of a time this server wrote (iso_now)."""
    return calendar.timegm(time.strptime(iso[:19], "%Y-%m-%dT%H:%M:%S"))


# UTC offsets (hours) of the zone names a java.util.Date's toString() may carry
ZONE_HOURS = {"UTC": 0, "GMT": 0, "EST": -5, "EDT": -4, "CST": -6, "CDT": -5, "MST": -7, "MDT": -6, "PST": -8, "PDT": -7}


def java_date(text):
    """Seconds of a date query parameter as Retrofit sends a java.util.Date (its toString(),
    "EEE MMM dd HH:mm:ss zzz yyyy"); None when there is none."""
    m = re.fullmatch(r"\w{3} (\w{3} \d{2} \d{2}:\d{2}:\d{2}) (\S+) (\d{4})", text or "")
    if not m:
        return None
    z = re.fullmatch(r"GMT([+-])(\d{2}):?(\d{2})", m.group(2))
    offset = (1 if z.group(1) == "+" else -1) * (int(z.group(2)) * 3600 + int(z.group(3)) * 60) if z \
        else ZONE_HOURS.get(m.group(2), 0) * 3600
    return calendar.timegm(time.strptime(m.group(1) + " " + m.group(3), "%b %d %H:%M:%S %Y")) - offset


def page(rows, q):
    """{data, next} of a list: pageSize rows (all when not given) from the offset that next holds."""
    start = int(q["next"]) if str(q.get("next") or "").isdigit() else 0
    end = start + (int(q.get("pageSize") or 0) or len(rows))
    return {"data": rows[start:end], "next": str(end) if end < len(rows) else None}


def gw_transactions(req):
    """Search of the account's transactions, newest first, by the filters the SDK sends."""
    acct = gw_account_by_bearer(req)
    if not acct:
        return gw_no_token()
    q = req.query
    after, before = java_date(q.get("afterDate")), java_date(q.get("beforeDate"))
    found = []
    for tx, rf in reversed(list(gw_rows())):
        t, c, pan = rf or tx, compact_json(tx, rf), tx.get("pan") or ""
        if (acct.get("terminals") and c["terminal"] not in acct["terminals"]) or (after and epoch(t["time"]) < after) \
                or (before and epoch(t["time"]) > before) or any(q.get(k) and q[k] != v for k, v in (
                    ("terminal", c["terminal"]), ("orderId", c["orderId"]), ("uniqueReference", c["uniqueReference"]),
                    ("operator", t.get("operator")), ("customerName", c["customerName"]),
                    ("panFirstSix", pan[:6]), ("panLastFour", pan[-4:]))):
            continue
        found.append(c)
    return 200, page(found, q)


def batch_summary(rows):
    """BatchSummary per card type and currency: sales, refunds, voids and declines, and the net."""
    out = {}
    for tx, rf in rows:
        c = compact_json(tx, rf)
        s = out.setdefault((c["cardType"], c["currency"]), {
            "cardType": c["cardType"], "currency": c["currency"], "totalTxnCount": 0, "netAmount": 0.0,
            "netTipAmount": 0.0, "netSurchargeAmount": 0.0,
            **{k: {"txnCount": 0, "amount": 0.0} for k in ("sales", "refunds", "voids", "declines")}})
        kind = {"DECLINED": "declines", "VOID": "voids"}.get(c["status"], "refunds" if rf else "sales")
        s["totalTxnCount"] += 1
        s[kind]["txnCount"] += 1
        s[kind]["amount"] = round(s[kind]["amount"] + abs(c["amount"]), 2)
        if kind in ("sales", "refunds"):
            s["netAmount"] = round(s["netAmount"] + c["amount"], 2)
        if kind == "sales":
            s["netTipAmount"] = round(s["netTipAmount"] + (c["tipAmount"] or 0.0), 2)
            s["netSurchargeAmount"] = round(s["netSurchargeAmount"] + (c["surchargeAmount"] or 0.0), 2)
    return list(out.values())


def gw_closed_batches(req, terminal):
    """The terminal's closed batches, newest first, closed from startDate to endDate (yyyy-MM-dd)."""
    acct = gw_account_by_bearer(req)
    if not acct:
        return gw_no_token()
    if acct.get("terminals") and terminal not in acct["terminals"]:
        return gw_error(403, "X_403_001", "Terminal %s is not enabled for this account" % terminal)
    q = req.query
    found = [{"uniqueReference": bt["ref"], "terminal": terminal, "dateTime": bt["time"], "summary": batch_summary(bt["rows"])}
             for bt in reversed(STATE.batches) if bt["terminal"] == terminal
             and (q.get("startDate") or "") <= bt["time"][:10] <= (q.get("endDate") or "9999")]
    return 200, page(found, q)


def gw_closed_batch_transactions(req, terminal, ref):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    bt = next((bt for bt in STATE.batches if bt["ref"] == ref and bt["terminal"] == terminal), None)
    if not bt:
        return gw_error(404, "X_404_001", "Batch %s not found" % ref)
    return 200, page([compact_json(tx, rf) for tx, rf in bt["rows"]], req.query)


def gw_ebt_summary(req):
    """EBT totals of a settlement date (the transactions' date) per benefit account, over the
    transactions that the criterion names: MERCHANT the account's merchant id, DEVICE the terminal,
    OPERATOR the operator."""
    acct = gw_account_by_bearer(req)
    if not acct:
        return gw_no_token()
    q = req.query
    kind, value, day = (q.get("criterionType") or "").upper(), q.get("criterionValue"), q.get("settlementDate") or ""

    def named(terminal, operator, when):
        return when[:10] == day and (not acct.get("terminals") or terminal in acct["terminals"]) \
            and (not q.get("terminal") or terminal == q["terminal"]) \
            and {"MERCHANT": acct.get("merchantId"), "DEVICE": terminal, "OPERATOR": operator}.get(kind) == value
    sums = {}
    for tx, rf in gw_rows():
        t = rf or tx
        if not tx.get("ebt") or not tx["approved"] or not named(tx.get("terminal"), t.get("operator"), t["time"]):
            continue
        s = sums.setdefault((tx["ebt"], tx["currency"]), {"cardAccount": tx["ebt"], "currency": tx["currency"], **{
            k + n: 0 for k in ("purchase", "purchaseReversal", "refund", "refundReversal", "withdrawal") for n in ("Count", "Total")}})
        if rf:
            key, amount = "refundReversal" if rf.get("reversed") else "refund", rf["amount"]
        else:
            key = "purchaseReversal" if tx["voided"] else "withdrawal" if tx.get("withdrawal") else "purchase"
            amount = tx["amount"] + tx["tip"]
        s[key + "Count"] += 1
        s[key + "Total"] = round(s[key + "Total"] + amount, 2)
    for s in sums.values():
        s["subTotalCount"] = s["purchaseCount"] + s["withdrawalCount"] + s["refundCount"]
        s["subTotalAmount"] = round(s["purchaseTotal"] + s["withdrawalTotal"] - s["refundTotal"], 2)
    inquiries = sum(1 for i in STATE.inquiries if i["ebt"] and named(i["terminal"], i["operator"], i["time"]))
    return 200, {"criterionType": kind, "criterionValue": value, "settlementDate": day,
                 "balanceInquiryCount": inquiries, "cardAccountSummaryList": list(sums.values())}


def credentials_json(c, terminal=None):
    return {"terminal": terminal, "merchantReference": c.get("merchantRef"), "credentialsNumber": c["token"],
            "cardholderName": c.get("holder"), "maskedPan": masked(c.get("number")), "links": []}


def gw_store_credentials(req):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    b = req.json
    card = card_from_account(b.get("customerAccount"))
    if card["error"]:
        return gw_error(422, card["error"][0], card["error"][1], "customerAccount")
    pan = card["pan"]
    if not pan or not luhn_ok(pan):
        return gw_error(422, "X_422_035", "Invalid card number", "cardNumber")
    ref = b.get("merchantReference") or new_ref("MR")
    if any(c.get("merchantRef") == ref for c in STATE.vault.values()):
        return gw_error(422, "X_422_061", "Invalid Merchant Reference: %s already exists" % ref, "merchantReference")
    t = "TK" + digits(14)
    STATE.vault[t] = {"token": t, "number": pan, "expDate": card["exp"], "holder": card["holder"], "merchantRef": ref}
    return 201, credentials_json(STATE.vault[t], b.get("terminal"))


def gw_credentials(req, ref):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    c = next((c for c in STATE.vault.values() if c.get("merchantRef") == ref), None)
    if not c:
        return gw_error(422, "X_422_060", "Secure credentials not found: %s" % ref)
    if req.method == "DELETE":
        del STATE.vault[c["token"]]
        return 204, ("application/json", b"")
    if req.method in ("PATCH", "PUT"):
        card = card_from_account(req.json.get("customerAccount"))
        if card["pan"]:
            if not luhn_ok(card["pan"]):
                return gw_error(422, "X_422_035", "Invalid card number", "cardNumber")
            c["number"] = card["pan"]
        c["expDate"] = card["exp"] or c.get("expDate")
        c["holder"] = card["holder"] or c.get("holder")
    return 200, credentials_json(c, req.query.get("terminal") or req.query.get("terminalID"))


def gw_bank_transfer_refund(req):
    if not gw_account_by_bearer(req):
        return gw_no_token()
    b = req.json
    amount = money(b.get("refundAmount") or find_key(b, ("totalAmount", "amount")))
    if amount is None or amount <= 0:
        return gw_error(422, "X_422_036", "Invalid Refund Amount", "refundAmount")
    orig = b.get("originalTransaction")
    if orig:
        tx = STATE.ledger.get(orig)
        if not tx or "pan" not in tx:
            return gw_error(422, "X_422_072", "Transaction %s not found" % orig)
        ok, r = do_refund(tx, amount)
        if not ok:
            return gw_error(422, "X_422_036", r, "refundAmount")
    ref = new_ref("BR")
    STATE.record("bankTransferRefund", reference=ref, amount=amount, request=b)
    return 201, {"uniqueReference": ref, "terminal": b.get("terminal"),
                 "transactionResult": {"type": "REFUND", "status": "PENDING", "resultCode": "A",
                                       "resultMessage": "Accepted", "processorResultCode": "00",
                                       "authorizedAmount": amount}}


def gateway_rest(req, parts):
    """parts: the path after 'api/v1' split on '/'."""
    m = req.method
    p = "/".join(parts)
    if p == "account/authenticate":
        return gw_authenticate(req)
    if p == "transaction/payments" and m == "POST":
        return gw_payment(req)
    mm = re.fullmatch(r"transaction/payments/([^/]+)(?:/(refunds|reverse|capture))?", p)
    if mm:
        ref, op = mm.group(1), mm.group(2)
        if op == "refunds" and m == "POST":
            return gw_refund(req, ref)
        if op in ("reverse", "capture"):
            return gw_payment_op(req, ref, op)
        return gw_payment_op(req, ref, "get" if m == "GET" else "update")
    if p == "transaction/refunds" and m == "POST":
        return gw_unreferenced_refund(req)
    if p == "transaction/transactions" and m == "GET":
        return gw_transactions(req)
    mm = re.fullmatch(r"reporting/terminals/([^/]+)/batches/(?:closed|([^/]+)/closed/transactions)", p)
    if mm and m == "GET":
        if mm.group(2):
            return gw_closed_batch_transactions(req, mm.group(1), mm.group(2))
        return gw_closed_batches(req, mm.group(1))
    if p == "reporting/ebt/summary" and m == "GET":
        return gw_ebt_summary(req)
    mm = re.fullmatch(r"transaction/refunds/([^/]+)(/reverse)?", p)
    if mm:
        return gw_get_refund(req, mm.group(1), reverse=bool(mm.group(2)))
    if p in ("customer/cards/lookup", "transaction/binLookup") and m == "POST":
        return gw_card_lookup(req)
    if p == "customer/cards/balance":
        return gw_balance(req)
    if p == "transaction/dcc/fxRates":
        return gw_fx_rates(req)
    if p == "account/secureCredentials" and m == "GET":
        return gw_credentials(req, req.query.get("merchantRef") or req.query.get("merchantReference") or "")
    if p == "customer/credentials" and m == "POST":
        return gw_store_credentials(req)
    mm = re.fullmatch(r"customer/credentials/([^/]+)", p)
    if mm and mm.group(1) != "transactions":
        return gw_credentials(req, mm.group(1))
    if p == "bankTransfer/refunds" and m == "POST":
        return gw_bank_transfer_refund(req)
    mm = re.fullmatch(r"customer/terminals/([^/]+)(?:/(endOfDay|deviceTypes/([^/]+)))?", p)
    if mm:
        terminal, sub, dtype = mm.groups()
        if sub == "endOfDay" and m == "POST":
            return gw_close_batch(req, terminal)
        if dtype and m == "GET":
            return gw_device_type(req, terminal, dtype)
        if not sub and m in ("PATCH", "PUT"):
            return gw_update_terminal(req, terminal)
        if not sub and m == "GET":
            return gw_terminal(req, terminal)
    return gw_error(404, "X_404_002", "Unknown gateway resource %s %s" % (m, p))


# ----------------------------------------------------------------------------------------------
# APIO (gateway doc URL, via MPMqttHelper): tip adjust / refund / void in minor units

def apio(req):
    """resultCode "000000" is approval, as MPMqttHelper reads it."""
    p = req.params
    t = (p.get("transType") or "").lower()
    tx = STATE.ledger.get(p.get("transactionRef") or "")
    if not tx:
        return 200, {"resultCode": "000025", "message": "Transaction not found"}
    cents = p.get("amount")
    amount = int(cents) / 100.0 if str(cents or "").isdigit() else None
    if t == "adjust":
        ok, r = do_tip(tx, amount)
    elif t == "refund":
        ok, r = do_refund(tx, amount)
    elif t in ("void", "voidauth"):
        ok, r = do_void(tx)
    else:
        ok, r = False, "Unknown transType"
    if not ok:
        return 200, {"resultCode": "000012", "message": r}
    return 200, {"resultCode": "000000", "message": "Approved", "transactionRef": tx["ref"],
                 "authCode": tx["authCode"], "amount": str(int(round(r * 100))),
                 "transactionRequest": p.get("transactionRequest")}


# ----------------------------------------------------------------------------------------------
# maps web services (maps.googleapis.com): place autocomplete and details (Places stand-in),
# reverse geocoding (CustomGeocoder), over the places of seed.json

PLACE_PARTS = ("street_number", "route", "locality", "administrative_area_level_1", "postal_code", "country")


def place_address(pl):
    return "%s %s, %s, %s %s, %s" % tuple(pl[k] for k in PLACE_PARTS)


def place_json(pl):
    return {"place_id": pl["place_id"], "name": pl["name"], "formatted_address": place_address(pl),
            "geometry": {"location": {"lat": pl["lat"], "lng": pl["lng"]}},
            "address_components": [{"long_name": pl[k], "short_name": pl[k], "types": [k]} for k in PLACE_PARTS]}


def maps(req, api):
    q = req.query
    places = STATE.seed.get("places", [])
    if api == "place/autocomplete/json":
        text = (q.get("input") or "").strip().lower()
        countries = [c.split(":", 1)[1].upper() for c in (q.get("components") or "").split("|") if ":" in c]
        found = [pl for pl in places if text and text in (pl["name"] + " " + place_address(pl)).lower()
                 and (not countries or pl["country"] in countries)]
        return 200, {"status": "OK" if found else "ZERO_RESULTS",
                     "predictions": [{"place_id": pl["place_id"], "description": "%s, %s" % (pl["name"], place_address(pl))}
                                     for pl in found]}
    if api == "place/details/json":
        pl = next((pl for pl in places if pl["place_id"] == q.get("place_id")), None)
        return 200, {"status": "OK", "result": place_json(pl)} if pl else {"status": "NOT_FOUND"}
    if api == "geocode/json":
        try:
            lat, lng = (float(x) for x in (q.get("latlng") or "").split(","))
        except ValueError:
            return 200, {"status": "INVALID_REQUEST", "results": []}
        # places within about 5 km, nearest first
        near = sorted((((pl["lat"] - lat) ** 2 + ((pl["lng"] - lng) * 0.75) ** 2, pl["place_id"], pl) for pl in places))
        found = [place_json(pl) for d, _, pl in near if d < 0.045 ** 2]
        return 200, {"status": "OK" if found else "ZERO_RESULTS", "results": found}
    return 404, {"status": "NOT_FOUND"}


# ----------------------------------------------------------------------------------------------
# request parsing and routing

class Req:
    def __init__(self, method, host, path, query, headers, body, client):
        self.method, self.host, self.path, self.query = method, host, path, query
        self.headers, self.body, self.client = headers, body, client
        self.json, self.form, self.files = {}, {}, []
        ctype = headers.get("Content-Type") or ""
        if body.startswith(b"--") and b"Content-Disposition" in body[:1024] and "multipart" not in ctype:
            # a header map that carries "Content-Type: application/json" overrides the multipart type
            ctype = "multipart/form-data; boundary=" + body.split(b"\r\n", 1)[0][2:].decode("latin-1")
        if body and "multipart/form-data" in ctype:
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                filename = part.get_filename()
                content = part.get_payload(decode=True) or b""
                if filename is not None:
                    self.files.append((name, filename, content))
                else:
                    self.form[name] = content.decode("utf-8", "replace")
        elif body and "x-www-form-urlencoded" in ctype and body.lstrip()[:1] not in (b"{", b"["):
            self.form = {k: v[-1] for k, v in urllib.parse.parse_qs(body.decode("utf-8", "replace")).items()}
        elif body:
            try:
                self.json = json.loads(body.decode("utf-8"))
            except ValueError:
                self.json = {}

    @property
    def params(self):
        """Body (JSON object or form) merged over the query string."""
        p = dict(self.query)
        if isinstance(self.json, dict):
            p.update(self.json)
        p.update(self.form)
        return p


WS_POST = {
    # last path segment -> handler (merchant web service / POS API)
    "sendreceipt": send_receipt, "emailreceipt": send_receipt, "sendreceiptsms": send_receipt,
    "sendmerchantreceipt": send_merchant_receipt,
    "chargeinvoice": charge_invoice, "sharechargeinvoice": share_invoice,
    "sendconfirmation": invoice_confirmation, "sendchargelink": payment_link,
    "fetchorderdetail": fetch_order_detail, "fetchtransactiondetail": fetch_transaction_detail,
    "uploaddevicelog": upload_device_logs, "savelogfile": upload_sync_logs,
    "catalogimageupload": upload_item_image, "forgotpassword": forgot_password,
    "tsyssale": lambda r: ws_sale(r, "TSYS"), "tsystipadjustment": lambda r: ws_tip(r, "TSYS"),
    "tsysrefund": lambda r: ws_refund(r, "TSYS"),
    "ibxtip": lambda r: ws_tip(r, "IBX"), "ibxrefund": lambda r: ws_refund(r, "IBX"),
    "worldnetsale": lambda r: ws_sale(r, "WORLDNET"), "worldnetvalidation": worldnet_validation,
    "authnetrefund": lambda r: authnet_refund(r), "authnetvoid": lambda r: authnet_refund(r, void=True),
    "pos-login": pos_login, "pos-refresh": pos_refresh, "push": push,
}
WS_GET = {
    "giftcardtransaction": gift_card, "giftcardverify": gift_card_verify, "sendgiftcardsms": gift_card_sms,
}
SSO_PATHS = ("sso/ssoauth.php", "apis/ssoauth", "apis/poslogin")
MAGENSA_OPS = ("ProcessData", "ProcessCardSwipe", "ProcessToken", "ProcessReferenceID")


def route(req):
    host = req.host
    path = urllib.parse.unquote(req.path)
    path = re.sub(r"/+", "/", path).strip("/")
    segs = path.split("/") if path else []
    low = path.lower()
    last = segs[-1] if segs else ""

    if host == "api.ipify.org":
        if req.query.get("format") == "json":
            return 200, {"ip": req.client}
        return 200, ("text/plain", req.client.encode())
    if host == "maps.googleapis.com" and low.startswith("maps/api/"):
        return maps(req, path[len("maps/api/"):])
    if host == "health-check.gateway.example" or low.endswith("healthcheck") or low == "ping":
        return 200, {"status": "UP"}
    if host == REPLY_HOSTS["sync"] or last in ("_changes", "_bulk_docs"):
        if len(segs) >= 2 and last in ("_changes", "_bulk_docs"):
            return sync(req, segs[-2], last)
        return 404, {"error": "not_found"}
    if any(low.endswith(s) for s in SSO_PATHS) and req.method == "POST":
        return sso_login(req)
    if low.endswith("account/authenticate"):
        return gw_authenticate(req)
    if "api/v1" in low:
        i = [s.lower() for s in segs].index("v1")
        return gateway_rest(req, segs[i + 1:])
    if last in MAGENSA_OPS and req.method == "POST":
        return magensa(req, last)
    if host == REPLY_HOSTS["apio"] and req.method == "POST":
        return apio(req)
    if last.lower() in HOSTED:
        return hosted_page(req, last)
    if len(segs) >= 2 and segs[-2] == "images" and req.method == "GET":
        return serve_image(last)
    if "reports" in segs[:-1] and req.method == "GET":
        return clockout_report(req, segs[segs.index("reports") + 1])
    key = req.headers.get("apiKey")
    if key and key != STATE.seed["app"]["apiKey"] and last.lower() not in ("pos-login", "pos-refresh", "push"):
        return 401, {"status": 0, "msg": "Invalid API key", "message": "Invalid API key"}
    if req.method == "GET" and last.lower() in WS_GET:
        return WS_GET[last.lower()](req)
    if req.method == "POST":
        if last.lower() in WS_POST:
            return WS_POST[last.lower()](req)
        if host == REPLY_HOSTS["services"] and not segs:
            return authnet_root(req)
    return 404, {"status": 0, "message": "No such endpoint: %s %s" % (req.method, req.path)}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "LocalStubServer/1"

    def setup(self):
        super().setup()
        if isinstance(self.request, ssl.SSLSocket):
            self.request.settimeout(30)
            self.request.do_handshake()

    def log_message(self, fmt, *args):
        pass

    def _handle(self):
        parsed = urllib.parse.urlsplit(self.path)
        query = {k: v[-1] for k, v in urllib.parse.parse_qs(parsed.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        req = Req(self.command, host, parsed.path, query, self.headers, body, self.client_address[0])
        try:
            with STATE.lock:            # one request at a time: the state stays consistent
                code, payload = route(req)
        except Exception as e:  # a fault in the stand-in shows as 500 with its text
            import traceback
            traceback.print_exc()
            code, payload = 500, {"status": 0, "message": "server error: %s" % e}
        if isinstance(payload, tuple):
            ctype, data = payload
        else:
            ctype, data = "application/json; charset=utf-8", json.dumps(payload).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)
        with STATE.lock:
            with open(os.path.join(STATE.run_dir, "requests.log"), "a", encoding="utf-8") as f:
                f.write("%s %s %s https=%s %d %s\n" % (time.strftime("%H:%M:%S"), self.command, host,
                                                       isinstance(self.request, ssl.SSLSocket), code,
                                                       self.path))

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = do_HEAD = _handle


def main():
    global STATE
    ap = argparse.ArgumentParser(description="Local stand-in servers for the POS app")
    ap.add_argument("--print-hosts", action="store_true")
    ap.add_argument("--run-dir")
    ap.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    ap.add_argument("--cert")
    ap.add_argument("--key")
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--https-port", type=int, default=443)
    ap.add_argument("--http-port", type=int, default=80)
    a = ap.parse_args()
    if a.print_hosts:
        print("\n".join(all_hosts()))
        return
    os.makedirs(a.run_dir, exist_ok=True)
    for name in ("outbox.jsonl", "requests.log", "device-logs.jsonl"):   # state starts afresh, so do they
        open(os.path.join(a.run_dir, name), "w").close()
    STATE = State(a.seed, a.run_dir)
    servers = []
    if a.http_port:
        servers.append(ThreadingHTTPServer((a.bind, a.http_port), Handler))
    if a.https_port:
        s = ThreadingHTTPServer((a.bind, a.https_port), Handler)
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(a.cert, a.key)
        s.socket = ctx.wrap_socket(s.socket, server_side=True, do_handshake_on_connect=False)
        servers.append(s)
    for s in servers:
        s.daemon_threads = True
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("listening on %s http:%s https:%s" % (a.bind, a.http_port, a.https_port), flush=True)
    try:
        while True:
            time.sleep(3600)
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
