#!/usr/bin/env python3
"""Stand-in for the Dramwise analysis API, which cannot be had here (python3 standard library only).

Usage: python3 stubs/analysis_api.py PORT   (listens on 127.0.0.1:PORT)

POST /json with the header API-Key and a JSON array of BasicTransaction
(id, transaction, date, time, amount) answers 200 with a JSON array of DetailedTransaction:
uuid = id, the same transaction, date, time and amount, a category {name, color} chosen by keyword
rules on the transaction text (CategoryColor's names and colours, Other when nothing matches), and
the merchant: the text without the bank's noise (payment-channel words, terminal or card numbers,
a trailing city). A missing or wrongly typed field answers 422 with one detail entry per fault;
a request without an API key answers 401.
"""
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

# (category, colour, keywords); the first rule with a word that starts with one of its keywords wins.
RULES = [
    ("Cash Withdrawals", "#F6B26B", ["ATM", "CASH", "WITHDRAW"]),
    ("Groceries", "#6FA8DC", ["MARKET", "SUPERMARK", "GROCER", "BAKERY"]),
    ("Food & Dining", "#E06666", ["RESTAURANT", "CAFE", "COFFEE", "PIZZA", "BURGER", "GRILL", "KITCHEN"]),
    ("Travel", "#76A5AF", ["AIRLINE", "AIRWAYS", "HOTEL", "BOOKING", "TRAVEL"]),
    ("Health & Wellness", "#FFD966", ["PHARM", "CLINIC", "HOSPITAL", "DENTAL", "FITNESS", "GYM"]),
    ("Transportation", "#8E7CC3", ["TAXI", "METRO", "BUS", "TRANSPORT", "PARKING"]),
    ("Entertainment", "#EA9999", ["CINEMA", "THEATRE", "THEATER", "CONCERT", "GAME"]),
    ("Education", "#BD8E5D", ["SCHOOL", "UNIVERSITY", "COURSE", "ACADEMY"]),
    ("Finance & Banking", "#C7F34E", ["BANK", "TRANSFER", "LOAN", "COMMISSION"]),
    ("Insurance", "#76D7C4", ["INSUR"]),
    ("Subscriptions", "#F9CB9C", ["NETFLIX", "SPOTIFY", "SUBSCRIPTION", "YOUTUBE"]),
    ("Automotive", "#A2C4C9", ["FUEL", "PETROL", "AUTO", "CARWASH", "TIRE"]),
    ("Pets", "#D291BC", ["PET", "VET", "ZOO"]),
    ("Utilities", "#9FC5E8", ["TELEC", "ELECTRIC", "WATER", "GAS", "INTERNET", "MOBILE", "UTILIT"]),
    ("Shopping", "#93C47D", ["SHOP", "STORE", "MALL", "FASHION", "BOUTIQUE"]),
]
OTHER = ("Other", "#7D7D7D")
# Payment-channel words; a word that is the start of one of them (a bank's truncation) counts too.
CHANNEL_WORDS = ["PURCHASE", "POS", "EPOS"]
FIELDS = {"id": str, "transaction": str, "date": str, "time": str, "amount": (int, float)}


def category(text):
    words = text.upper().split()
    for name, color, keywords in RULES:
        if any(word.startswith(keyword) for word in words for keyword in keywords):
            return {"name": name, "color": color}
    return {"name": OTHER[0], "color": OTHER[1]}


def is_channel(word):
    word = word.upper()
    return len(word) >= 2 and any(channel.startswith(word) for channel in CHANNEL_WORDS)


def is_number(word):
    return re.fullmatch(r"[\d*]*\d[\d*]*", word) is not None


def merchant(text):
    """Words before the first channel word; when those are only numbers, the words after the channel
    words. Numbers are dropped, and so is the word after the channel words (the city) in the first case."""
    words = text.split()
    first = next((i for i, word in enumerate(words) if is_channel(word)), len(words))
    before = [word for word in words[:first] if not is_number(word)]
    if before:
        return " ".join(before)
    rest = words[first:]
    while rest and is_channel(rest[0]):
        rest = rest[1:]
    return " ".join(word for word in rest if not is_number(word))


def validate(items):
    if not isinstance(items, list):
        return [{"loc": ["body"], "msg": "Input should be a valid list", "type": "list_type"}]
    errors = []
    for index, item in enumerate(items):
        if not isinstance(item, dict):
            errors.append({"loc": ["body", index], "msg": "Input should be a valid dictionary", "type": "dict_type"})
            continue
        for field, kind in FIELDS.items():
            if field not in item:
                errors.append({"loc": ["body", index, field], "msg": "Field required", "type": "missing"})
            elif not isinstance(item[field], kind) or isinstance(item[field], bool):
                expected = "a valid number" if field == "amount" else "a valid string"
                errors.append({"loc": ["body", index, field], "msg": "Input should be " + expected,
                               "type": "float_type" if field == "amount" else "string_type"})
    return errors


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, content_type="application/json"):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if self.path != "/json":
            return self.send(404, "Not Found", "text/plain")
        if not self.headers.get("API-Key", "").strip():
            return self.send(401, "Missing API key", "text/plain")
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            items = json.loads(raw or b"null")
        except ValueError:
            return self.send(422, json.dumps({"detail": [{"loc": ["body"], "msg": "JSON decode error", "type": "json_invalid"}]}))
        errors = validate(items)
        if errors:
            return self.send(422, json.dumps({"detail": errors}))
        self.send(200, json.dumps([{
            "uuid": item["id"], "transaction": item["transaction"], "date": item["date"], "time": item["time"],
            "amount": item["amount"], "category": category(item["transaction"]), "merchant": merchant(item["transaction"]),
        } for item in items]))


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
