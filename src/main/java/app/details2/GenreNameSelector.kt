package app.details2
